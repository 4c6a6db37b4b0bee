/*
 * Drives the story screen: a Story object supplies each line, BuildDialog appends it as a chat
 * bubble, and DialogIntent asks the story for the next step and relabels the four buttons, whose
 * empty text marks them inactive. nexttype records the mode DialogIntent chose and steers which
 * story index each button reads. Progress is saved to SharedPreferences on stop and restored on
 * create. At a chapter end a socket is opened on a thread pool; the Z button then uploads the chat
 * log, saves it to a file and moves to the next chapter. receiveMsg doubles as the connection
 * status shared between the pool thread and the UI thread.
 */
package com.example.jared.uitest;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//这是游戏画面的Activity
public class GameActivity extends Activity {


    private Button send;
    private Button sendA,sendB,sendZ;
    private TextView titlechapter;//章节名
    private TextView contentchapter;//章节内容
    private TextView titlechapter0,contentchapter0;//为黑蒙版准备的文字
    private List<Msg> msgList;
    private MsgAdapter adapter;
    private ListView msgListView;
    private ImageView titlepage;
    private Msg blankmsg;//展开对话时的空白处
    private Story mystory;
    int nexttype=-1;//每次点进intent获得的NextIndex
    private RelativeLayout RL;


    /**
     * Returns the row view for the last visible position. Example: first visible 5 with 3 children
     * gives last 7, child index 2. With no children last becomes first - 1, and the adapter is
     * asked to build a new, unattached view for that position instead.
     */
    public View getLastView(ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        final int lastVisiblePosition = listView.getChildCount()+firstVisiblePosition - 1;
        if (lastVisiblePosition >=firstVisiblePosition) {
            return listView.getChildAt(lastVisiblePosition - firstVisiblePosition);
        }
        return listView.getAdapter().getView(lastVisiblePosition, null, listView);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Removing before adding keeps a single blank spacer row at the end of the list; SaveGame
        // takes it out on stop.
        msgList.remove(blankmsg);
        msgList.add(blankmsg);
        adapter.notifyDataSetChanged();
        // Scrolls to the end with the target 800 px below the top, over 300 ms.
        msgListView.smoothScrollToPositionFromTop(msgList.size(),800,300);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        send=findViewById(R.id.send);
        sendA=findViewById(R.id.sendA);
        sendB=findViewById(R.id.sendB);
        sendZ=findViewById(R.id.sendZ);
        titlepage=findViewById(R.id.iv);
        titlechapter=findViewById(R.id.tc);
        contentchapter=findViewById(R.id.cc);
        titlechapter0=findViewById(R.id.tc0);
        contentchapter0=findViewById(R.id.cc0);
        RL=findViewById(R.id.RL);

        // mystory, msgList, blankmsg, the executor and the buttons must all exist before LoadGame,
        // because LoadGame can run DialogIntent, which relabels the buttons and may call connect
        // on the pool.
        mystory=new Story();//创建一个Story对象

        msgList=new ArrayList<>();//创建一个容纳Msg对象的List
        blankmsg=new Msg("","",Msg.TYPE_EMPTY,"EMPTY");

        mExecutorService = Executors.newCachedThreadPool();//初始化线程池

        LoadGame();//读取保存的内容



        // The adapter is built after LoadGame because loading can replace msgList with a freshly
        // deserialized list; binding earlier would leave the adapter on the discarded one.
        adapter =new MsgAdapter(GameActivity.this,R.layout.msg_item,msgList);
        msgListView=findViewById(R.id.msg_list_view);
        msgListView.setAdapter(adapter);//设置Adapter




        // Needs mystory.Filename, which is only final after LoadGame.
        Titlepageset();




        //设置黑蒙版的渐变效果
        ObjectAnimator animator= ObjectAnimator.ofFloat(RL,"alpha",1f,1f,0f);
        // Keyframes 1, 1, 0 are spread evenly over 3000 ms, so the black mask stays opaque for
        // 1500 ms and then fades out.
        animator.setDuration(3000);
        animator.start();

        //设置button点击事件
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (send.getText().equals(""))//如果是空白text button(短时间不可点击)
                    return;


                String leftcontent=mystory.GetContent(mystory.nextindex);//获得将要显示的content
                String leftcharacter=mystory.GetSubject(mystory.nextindex);//获得将要显示的人物名字
                String leftoption = mystory.Filename;
                // currentindex is set before DialogIntent so the story advances from the line just
                // shown.
                mystory.currentindex=mystory.nextindex;//实现nextindex到currentindex的转换,通过nextindex进行BuildDialog


                BuildDialog(leftcontent,leftcharacter,leftoption);//在聊天界面显示
                DialogIntent();//获得这一个button点击后要显示的内容(方便下一次更改显示情况)

            }
        });
        sendA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sendA.getText().equals(""))//如果是空白text button(短时间不可点击)
                    return;

                String leftcontent;
                String leftcharacter;
                String leftoption;
                //在多选项界面我们有两个模式，一个是ABCZ模式，一个XYZZ模式
                if (nexttype==3) {
                    leftcontent=mystory.GetContent(mystory.Aindex);
                    leftcharacter=mystory.GetSubject(mystory.Aindex);
                    leftoption = mystory.Filename;
                    mystory.currentindex = mystory.Aindex;
                }
                else{
                    leftcontent=mystory.GetContent(mystory.Xindex);
                    leftcharacter=mystory.GetSubject(mystory.Xindex);
                    leftoption = mystory.Filename;
                    mystory.currentindex = mystory.Xindex;
                    // Clearing this flag marks X as taken; DialogIntent keeps reopening the hub
                    // while any of the three flags is still true.
                    mystory.XYZ[0]=false;
                }


                BuildDialog(leftcontent,leftcharacter,leftoption);
                DialogIntent();

            }
        });
        sendB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sendB.getText().equals(""))
                    return;

                String leftcontent;
                String leftcharacter;
                String leftoption;
                if (nexttype==3) {
                    leftcontent=mystory.GetContent(mystory.Bindex);
                    leftcharacter=mystory.GetSubject(mystory.Bindex);
                    leftoption = mystory.Filename;
                    mystory.currentindex = mystory.Bindex;
                }
                else{
                    leftcontent=mystory.GetContent(mystory.Yindex);
                    leftcharacter=mystory.GetSubject(mystory.Yindex);
                    leftoption = mystory.Filename;
                    mystory.currentindex = mystory.Yindex;
                    mystory.XYZ[1]=false;
                }
                BuildDialog(leftcontent,leftcharacter,leftoption);
                DialogIntent();

            }
        });


        sendZ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Z button has three roles chosen by its label: start the next chapter, return
                // to the main menu, or act as option C or Z.
                if (sendZ.getText().equals("开启下一章")){
                    //在完成一章的情况下，我们可以选择是否先发送聊天纪录和新的存档记录
                    Toast.makeText(GameActivity.this,
                            "正在更新数据，若长时间未响应，请回退至主界面点击继续游戏后再次尝试",
                            Toast.LENGTH_SHORT).show();
                    // connect resets receiveMsg to null; it stays null until the pool task either
                    // fails and stores noconnection or reads a line from the server, so a null
                    // here only shows a waiting toast.
                    if (receiveMsg != null) {
                        if (receiveMsg.equals("noconnection")) {
                            Log.d("MainActivity", "连接失败");

                        } else {
                            send(msgListView);//发送
                            Log.d("MainActivity", "连接成功");
                            Toast.makeText(GameActivity.this, "数据更新成功", Toast.LENGTH_SHORT).show();
                        }
                        // Must run before msgList.clear, since SaveStory serializes the current
                        // list.
                        SaveStory();//保存这段故事


                        msgList.clear();//清除这段故事
                        // Chapterchange reads Filename to pick the next chapter and appends its
                        // first line to the now empty list; Titlepageset then shows that chapter's
                        // title under the replayed fade.
                        Chapterchange();//寻找下一个chapter，为读取做准备
                        Titlepageset();//对title page的调整



                        ObjectAnimator animator= ObjectAnimator.ofFloat(RL,"alpha",1f,1f,0f);
                        animator.setDuration(3000);
                        animator.start();

                        adapter.notifyDataSetChanged();





                    }
                    else {
                        Toast.makeText(GameActivity.this, "正在连接中，若长时间未响应，请回退至主界面点击继续游戏后再次尝试", Toast.LENGTH_SHORT).show();
                        Log.d("MainActivity", "正在连接中");



                    }
                }
                else if (sendZ.getText().equals("返回主菜单")){
                    finish();//结束该活动，返回MainMenu
                }
                else {
                    if (sendZ.getText().equals(""))//如果是空白text button(短时间不可点击)
                        return;

                    String leftcontent;
                    String leftcharacter;
                    String leftoption;
                    if (nexttype==3) {
                        leftcontent = mystory.GetContent(mystory.Cindex);
                        leftcharacter = mystory.GetSubject(mystory.Cindex);
                        leftoption = mystory.Filename;
                        mystory.currentindex = mystory.Cindex;
                    }
                    else {
                        leftcontent = mystory.GetContent(mystory.Zindex);
                        leftcharacter = mystory.GetSubject(mystory.Zindex);
                        leftoption = mystory.Filename;
                        mystory.currentindex = mystory.Zindex;
                        mystory.XYZ[2]=false;
                    }

                    BuildDialog(leftcontent,leftcharacter,leftoption);
                    DialogIntent();
                }

            }
        });



    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

        // Strips the spacer and persists the list and story, so leaving the screen at any point
        // keeps progress.
        SaveGame();

        disconnect(msgListView);//断开连接

    }
    //保存Chapter中msgList的备份


    private void SaveStory() {
        // Overwrites a private file named after the chapter plus _s with the chapter's chat log as
        // JSON.
        String tojson=(new Gson()).toJson(msgList);
        FileOutputStream out= null;
        try {
            out=openFileOutput(mystory.Filename+"_s",MODE_PRIVATE);
            out.write(tojson.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out!=null) {
                    Log.d("GameActivity", "保存成功");

                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private void SaveGame() {
        // The spacer is not persisted; LoadGame and onResume add it back.
        msgList.remove(blankmsg);
        SharedPreferences.Editor editor=(getSharedPreferences("Contents",MODE_PRIVATE)).edit();
        Gson tojson=new Gson();
        String msglist=tojson.toJson(msgList);
        String mystory_json=tojson.toJson(mystory);
        editor.putString("MsgList",msglist);
        editor.putString("Mystory",mystory_json);
        editor.putBoolean("NotFirstGame",true);
        editor.apply();

    }
    private void LoadGame() {
        SharedPreferences pref= getSharedPreferences("Contents", MODE_PRIVATE);
        // A saved game is restored only when the flag is set and the list and story JSON are both
        // present; in every other case the prologue P starts from its first line.
        if (pref.getBoolean("NotFirstGame",false)){//如果不是第一次游戏
            String MsgList=pref.getString("MsgList",null);
            if (MsgList!=null){
                Gson tolist=new Gson();
                msgList  =tolist.fromJson(MsgList,new TypeToken<List<Msg>>(){}.getType());//给msgList赋值
                msgList.add(blankmsg);
                String Mystory=pref.getString("Mystory",null);
                if (Mystory!=null){
                    mystory=tolist.fromJson(Mystory,new TypeToken<Story>(){}.getType());
                    // Relabels the buttons for the restored position before the activity shows.
                    DialogIntent();
                    return;
                }
            }
        }
        initMsgsFirstTime("P");
    }
    private void DialogIntent() {
        //进行intent加载
        nexttype=mystory.LoadNextIndex();
        if (nexttype!=-1){//在结束时，我们不更新界面。
            if (nexttype==0) {
                send.setText("");
                sendA.setText("");
                sendB.setText("");

                // C5A is the last chapter, so its end leads back to the menu instead of to the
                // next chapter.
                if (mystory.Filename.equals("C5A")){
                    sendZ.setText("返回主菜单");
                }
                else
                    sendZ.setText("开启下一章");
                // Opens the connection early so the status is known by the time the player taps
                // the Z button.
                connect(msgListView);//尝试连接

            }
            else if(nexttype==3){
                //点击出现三个选项的情况
                send.setText("");
                sendA.setText(mystory.GetContent(mystory.Aindex));//寻找该选项label
                sendB.setText(mystory.GetContent(mystory.Bindex));

                // A Cindex of -1 means no third option; the blank label keeps sendZ inactive.
                if (mystory.Cindex!=-1)//有时不存在Z选项
                    sendZ.setText(mystory.GetContent(mystory.Cindex));
                else sendZ.setText("");

            }
            else if(nexttype==4){
                //在到达按键显示区块时，按键状态刷新
                send.setText("");
                sendA.setText(mystory.GetContent(mystory.Xindex));
                sendB.setText(mystory.GetContent(mystory.Yindex));
                sendZ.setText(mystory.GetContent(mystory.Zindex));
                // Entering the hub marks all three options open; each button clears its own flag
                // when chosen.
                mystory.XYZ[0]=true;
                mystory.XYZ[1]=true;
                mystory.XYZ[2]=true;
            }

            else if (nexttype==2&&(mystory.XYZ[0]||mystory.XYZ[1]||mystory.XYZ[2])){
                //出现XYZ状态栏中的按键
                send.setText("");
                sendA.setText(mystory.GetContent(mystory.Xindex));//寻找该选项label
                sendB.setText(mystory.GetContent(mystory.Yindex));
                sendZ.setText(mystory.GetContent(mystory.Zindex));
                nexttype=4;


            }
            else {
                send.setText("点击此处以继续");
                sendA.setText("");
                sendB.setText("");
                sendZ.setText("");
                nexttype=2;
            }
        }

    }
    private void BuildDialog(String content,String subject,String section) {

        // The spacer is taken out and re-added after the new message so it always stays last.
        msgList.remove(blankmsg);
        // John is shown as TYPE_RIGHT, NONE as centred narration, and every other speaker as
        // TYPE_LEFT.
        if(subject.equals("John")){//左侧的对话框
            Msg msg = new Msg(content, subject, Msg.TYPE_RIGHT,section);
            msgList.add(msg);
        }else if(subject.equals("NONE"))//在没有显示者的情况下，显示旁白
        {
            Msg msg = new Msg(content, subject, Msg.TYPE_MID,section);
            msgList.add(msg);
        }
        else//右侧的对话框
        {
            Msg msg = new Msg(content, subject, Msg.TYPE_LEFT,section);
            msgList.add(msg);
        }
        msgList.add(blankmsg);
        adapter.notifyDataSetChanged();
        msgListView.smoothScrollToPositionFromTop(msgList.size(),800,300);
        //对最后一个View做渐变过渡
        ObjectAnimator animator= ObjectAnimator.ofFloat(getLastView(msgListView),"alpha",0f,1f);
        animator.setDuration(300);
        animator.start();
    }
    private void initMsgsFirstTime(String chaptername){
        // Loads the chapter data through the application context; chapter names come from
        // Chapterchange or the P default.
        mystory.ReadInfo(getApplicationContext(),chaptername);
        mystory.nextindex=0;//设置开始显示的第一个值
        String leftcontent=mystory.GetContent(mystory.nextindex);
        String leftcharacter=mystory.GetSubject(mystory.nextindex);
        String leftoption = mystory.Filename;
        mystory.currentindex=mystory.nextindex;
        //以下是将得到的值呈现出来
        if(leftcharacter.equals("John")){//左侧的对话框
            // Adds without notifying or animating because this can run from onCreate before the
            // adapter exists; the chapter-change caller calls notifyDataSetChanged afterwards.
            Msg msg=new Msg(leftcontent,leftcharacter,Msg.TYPE_RIGHT,leftoption);
            msgList.add(msg);
        }else if(leftcharacter.equals("NONE"))//无名氏
        {
            Msg msg=new Msg(leftcontent,leftcharacter,Msg.TYPE_MID,leftoption);
            msgList.add(msg);
        }
        else//右侧的对话框
        {
            Msg msg=new Msg(leftcontent,leftcharacter,Msg.TYPE_LEFT,leftoption);
            msgList.add(msg);
        }
        msgList.add(blankmsg);

        DialogIntent();

    }

    //连接
    private static final String HOST = System.getProperty("game.server.host", "203.0.113.20");
    private static final int PORT = 50000;
    private static final String TAG = "TAG";
    /**
     * Connection status: null while connecting, noconnection after a failure, otherwise the last
     * line read from the server.
     */
    private String receiveMsg;
    private PrintWriter printWriter=null;
    private BufferedReader in;

    private ExecutorService mExecutorService = null;//线程池


    public void connect(View view) {
        // 开启线程来发起网络请求
        receiveMsg=null;
        // Reset first so the chapter-end button waits for the new attempt rather than reusing an
        // old result.
        mExecutorService.execute(new connectService());
    }
    public void send(View view) {
        Date nowTime = new Date();
        SimpleDateFormat time=new SimpleDateFormat("yyyy_MM_dd_HH_MM_SS");
        String m_time = time.format(nowTime);
        // The spacer is dropped so only real messages are uploaded as JSON.
        msgList.remove(blankmsg);

        String tojson=(new Gson()).toJson(msgList);
        // 开启线程来发起网络请求
        mExecutorService.execute(new sendService(tojson));

    }
    public void disconnect(View view) {
        String OFF = "0";
        mExecutorService.execute(new sendService(OFF));

    }
    private void receiveMsg(){
        try {
            // readLine blocks on the pool thread; with the 10000 ms socket timeout, ten seconds
            // without data throws and ends the loop through the IOException catch.
            while (((receiveMsg=in.readLine())!=null)){//接收反馈
                Log.d(TAG, "receiveMsg:" + receiveMsg);
                //循环从输如流中获取消息，readLine()是一个阻塞，当有消息则往下执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        } catch (IOException e) {
            //读取消息错误，抛出异常
            Log.e(TAG, "receiveMsg: ");
            e.printStackTrace();
        }
    }
    protected class connectService implements Runnable{
        @Override
        public void run() {
            try {
                // 创建一个Socket对象
                Socket socket = new Socket(HOST,PORT);
                // Applies to every later read, so receiveMsg cannot block for more than 10 seconds
                // between lines.
                socket.setSoTimeout(10000);
                // 构建IO
                printWriter= new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF-8")),true);
                in=new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));

                receiveMsg();
            } catch (Exception e) {
                Log.e(TAG, "connectService:"+e.getMessage());
                // Any failure to connect or build the streams lands here, and the chapter-end
                // button then saves and advances without uploading.
                receiveMsg="noconnection";
            }
        }
    }
    private class sendService implements Runnable{
        private String msg;
        sendService(String msg){
            this.msg=msg;
        }

        @Override
        public void run() {
            // If connect has not produced a writer yet, the message is dropped.
            if (printWriter!=null)
                printWriter.println(msg);

        }

    }
    void Titlepageset(){
        // Filenames not listed keep the previous image and text.
        if (mystory.Filename.equals("P")){
            titlepage.setImageResource(R.drawable.zhensuo);
            titlechapter.setText("序幕");
            contentchapter.setText("");
        } else if (mystory.Filename.equals("C1A")){
            titlepage.setImageResource(R.drawable.zangli);
            titlechapter.setText("第一章");
            contentchapter.setText("失控");
        } else if (mystory.Filename.equals("C2A")){
            titlepage.setImageResource(R.drawable.gudong);
            titlechapter.setText("第二章");
            contentchapter.setText("新与旧");
        } else if (mystory.Filename.equals("C3A")){
            titlepage.setImageResource(R.drawable.jiuba);
            titlechapter.setText("第三章");
            contentchapter.setText("不被认可的爱");
        } else if (mystory.Filename.equals("C4A")){
            titlepage.setImageResource(R.drawable.gongyu);
            titlechapter.setText("第四章");
            contentchapter.setText("各自的烦恼");
        } else if (mystory.Filename.equals("C5A")){
            titlepage.setImageResource(R.drawable.yanjiusuo);
            titlechapter.setText("第五章");
            contentchapter.setText("溺小人类的思考");
        }
        // Copies the title to the overlay text shown on the black mask during the fade.
        titlechapter0.setText(titlechapter.getText());//设置第一次的文字
        contentchapter0.setText(contentchapter.getText());
    }
    void Chapterchange(){
        // Chapters run P, C1A to C5A, then back to P; the caller must clear msgList first, since
        // initMsgsFirstTime only appends.
        if (mystory.Filename.equals("C5A")){//实现chapter名称C5到P的跳转，
            initMsgsFirstTime("P");
        } else if (mystory.Filename.equals("P")){
            initMsgsFirstTime("C1A");
        } else if (mystory.Filename.equals("C1A")){
            initMsgsFirstTime("C2A");
        } else if (mystory.Filename.equals("C2A")){
            initMsgsFirstTime("C3A");
        } else if (mystory.Filename.equals("C3A")){
            initMsgsFirstTime("C4A");
        } else if (mystory.Filename.equals("C4A")){
            initMsgsFirstTime("C5A");
        }
    }



}
