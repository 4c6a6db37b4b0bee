/*
 * Turns each Msg in a list into one row of a layout that holds left, right, middle and empty
 * frames at once. getView reuses recycled row views through a ViewHolder kept in the view's tag.
 * It then picks the one frame to show from the message type and fills in its text. Last, it
 * chooses an avatar drawable from the speaker name and puts it on both head images, whichever side
 * is visible.
 */
package com.example.jared.uitest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MsgAdapter extends ArrayAdapter<Msg> {//前面的Msg指的是连接哪个类

    /**
     * Layout inflated for every new row; the same id is passed to ArrayAdapter, and the layout
     * must contain every view id looked up in getView.
     */
    private int resourceId;


    public MsgAdapter(Context context, int textViewResourceId, List<Msg> objects){   //构造函数，传入资源ID
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Msg msg =  getItem(position);
        View view;
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row goes
        // straight to the else branch.
        if(convertView == null){ //说明convertView是新的，需要设定一下
            view = LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.leftFrame = view.findViewById(R.id.left_frame);
            viewHolder.rightFrame = view.findViewById(R.id.right_frame);
            viewHolder.leftMsg = view.findViewById(R.id.left_msg);
            viewHolder.rightMsg = view.findViewById(R.id.right_msg);
            viewHolder.leftHead = view.findViewById(R.id.head_left);
            viewHolder.rightHead = view.findViewById(R.id.head_right);
            viewHolder.leftname = view.findViewById(R.id.left_name);
            viewHolder.rightname = view.findViewById(R.id.right_name);

            viewHolder.midFrame = view.findViewById(R.id.mid_frame);
            viewHolder.midMsg = view.findViewById(R.id.mid_msg);

            viewHolder.emptyFrame = view.findViewById(R.id.empty_frame);

            // Without this tag, the else branch's getTag would return null and the cast would give
            // a null holder.
            view.setTag(viewHolder);//缓存ViewHolder以便复用

        }
        else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each known type sets the visibility of all four frames, because a recycled view may
        // still show the frame of the message it last held. A type outside 0..3 matches no branch
        // and leaves that earlier visibility and text in place.
        if(msg.getType() == Msg.TYPE_LEFT){//如果是收到的消息
            viewHolder.leftFrame.setVisibility(View.VISIBLE);//显示
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.rightFrame.setVisibility(View.GONE);//就不需要显示了

            viewHolder.midFrame.setVisibility(View.GONE);

            viewHolder.leftMsg.setText(msg.getContent());//数据呈现
            viewHolder.leftname.setText(msg.getName());
        }else if(msg.getType() == Msg.TYPE_RIGHT){//如果是发出的消息
            viewHolder.rightFrame.setVisibility(View.VISIBLE);//显示
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);//就不需要显示了

            viewHolder.midFrame.setVisibility(View.GONE);

            viewHolder.rightMsg.setText(msg.getContent());
            viewHolder.rightname.setText(msg.getName());
        }else if(msg.getType() == Msg.TYPE_MID){
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);//就不需要显示了

            viewHolder.midFrame.setVisibility(View.VISIBLE);

            viewHolder.midMsg.setText(msg.getContent());
        }
        else if(msg.getType() == Msg.TYPE_EMPTY){
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);//就不需要显示了
            viewHolder.midFrame.setVisibility(View.GONE);

            viewHolder.emptyFrame.setVisibility(View.VISIBLE);

        }

        // The avatar lookup compares names exactly and is case-sensitive. Both head views are set
        // even though only one side's frame is visible, so the shown one is correct whichever
        // frame the type chose. A null name would throw here, while the blank message's empty name
        // falls through to the final else.
        if(msg.getName().equals("John")){
            viewHolder.leftHead.setImageResource(R.drawable.john);
            viewHolder.rightHead.setImageResource(R.drawable.john);
        }else if(msg.getName().equals("Jack")){
            viewHolder.leftHead.setImageResource(R.drawable.jack);
            viewHolder.rightHead.setImageResource(R.drawable.jack);
        }else if(msg.getName().equals("Mary")){
            viewHolder.leftHead.setImageResource(R.drawable.mary);
            viewHolder.rightHead.setImageResource(R.drawable.mary);
        }else if(msg.getName().equals("Adam")){
            viewHolder.leftHead.setImageResource(R.drawable.adam);
            viewHolder.rightHead.setImageResource(R.drawable.adam);
        }else if(msg.getName().equals("Helen")){
            viewHolder.leftHead.setImageResource(R.drawable.helen);
            viewHolder.rightHead.setImageResource(R.drawable.helen);
        }else if(msg.getName().equals("Lisa")){
            viewHolder.leftHead.setImageResource(R.drawable.lisa);
            viewHolder.rightHead.setImageResource(R.drawable.lisa);
        }else if(msg.getName().equals("Bob")){
            viewHolder.leftHead.setImageResource(R.drawable.bob);
            viewHolder.rightHead.setImageResource(R.drawable.bob);
        }else if(msg.getName().equals("Jessica")){
            viewHolder.leftHead.setImageResource(R.drawable.jessica);
            viewHolder.rightHead.setImageResource(R.drawable.jessica);
        }else if(msg.getName().equals("Rid")){
            viewHolder.leftHead.setImageResource(R.drawable.rid);
            viewHolder.rightHead.setImageResource(R.drawable.rid);
        }else if(msg.getName().equals("William")){
            viewHolder.leftHead.setImageResource(R.drawable.william);
            viewHolder.rightHead.setImageResource(R.drawable.william);
        }else if(msg.getName().equals("Amy")){
            viewHolder.leftHead.setImageResource(R.drawable.amy);
            viewHolder.rightHead.setImageResource(R.drawable.amy);
        }
        else if(msg.getName().equals("陌生人")){
            viewHolder.leftHead.setImageResource(R.drawable.mo);
            viewHolder.rightHead.setImageResource(R.drawable.mo);
        }
        else if(msg.getName().equals("George")){
            viewHolder.leftHead.setImageResource(R.drawable.george);
            viewHolder.rightHead.setImageResource(R.drawable.george);
        }
        else{
            viewHolder.leftHead.setImageResource(R.drawable.william);
            viewHolder.rightHead.setImageResource(R.drawable.william);
        }

        return view;
    }

    /**
     * Holds a row's child views so recycled rows avoid repeated findViewById calls; each inflated
     * row keeps one instance in its tag.
     */
    class ViewHolder{//简单来说，这个class的作用时创建一个指针，指向占用空间的地方。
        LinearLayout leftFrame;
        LinearLayout rightFrame;
        TextView leftMsg;
        TextView rightMsg;
        ImageView leftHead;
        ImageView rightHead;
        TextView leftname;
        TextView rightname;

        LinearLayout emptyFrame;
        TextView midMsg;
        LinearLayout midFrame;
    }
}
