/*
 * Screen for a socket client; onCreate only sets its layout.
 */
package com.example.jared.uitest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;

public class Socket_video_MainActivity extends AppCompatActivity {

    private static final String TAG = "TAG";
    private static final String HOST = "10.0.2.2"; // 服务器的IP地址
    private static final int PORT = 22;// 服务器的端口号

    /**
     * Starts as null, and onCreate leaves it unassigned, like the stream fields below.
     */
    private ExecutorService mExecutorService = null;  // 线程池
    private TextView mTextView;
    private EditText mEditText; // 输入文本内容
    private Button mBtn_Connect, mBtn_Disconnect, mBtn_Send;
    private PrintWriter printWriter; // 打印流
    private BufferedReader in; // 输入流
    private String receiveMsg; // 接收到消息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_video_main);
    }
}
