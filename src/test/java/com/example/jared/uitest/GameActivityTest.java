/*
 * Drives GameActivity from the main menu's buttons and checks story lines, choice buttons, saving,
 * chapter changes and the chapter log upload. startFromMenu must run first because it sets the
 * shared controller and game fields. The helpers read the four button labels (send, sendA, sendB,
 * sendZ), where an empty label means that slot offers nothing, and the Msg contents of the list
 * adapter. playChapter and nextChapter are built on continueWhileOffered, and a chapter change is
 * recognised by the title view tc changing.
 */
package com.example.jared.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String CONTINUE = "点击此处以继续";
    private static final String X = "今天有几位病人？", Y = "有新的预约吗？", Z = "最近有什么新闻吗？";

    private ActivityController<GameActivity> controller;
    private GameActivity game;

    //从主菜单的按键进入游戏
    private void startFromMenu(int button) throws Exception {
        // Starts the game with the exact intent the menu button fired, so the activity sees
        // whatever the menu put on it.
        Intent intent = MainMenuActivityTest.click(MainMenuActivityTest.launch(), button);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private List<String> buttons() {
        return Arrays.asList(text(R.id.send), text(R.id.sendA), text(R.id.sendB), text(R.id.sendZ));
    }

    private void press(int id) {
        game.findViewById(id).performClick();
    }

    private List<String> lines() {
        ListAdapter adapter = ((ListView) game.findViewById(R.id.msg_list_view)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            lines.add(((Msg) adapter.getItem(i)).getContent());
        return lines;
    }

    private String lastLine() {
        List<String> lines = lines();
        // With contents ["a", "b", ""], this returns "b".
        return lines.get(lines.size() - 2);//最后一条是空白消息
    }

    //按继续，直到出现选项或本章结束
    private void continueWhileOffered() {
        while (!text(R.id.send).isEmpty())
            press(R.id.send);
    }

    //每次点一个还没点过的选项，把本章玩到结束
    private void playChapter() {
        Set<String> pressed = new HashSet<>();
        continueWhileOffered();
        // Runs at most 10 rounds.
        for (int n = 0; n < 10 && text(R.id.sendZ).length() != 5; n++) {//开启下一章、返回主菜单
            for (int id : new int[]{R.id.sendA, R.id.sendB, R.id.sendZ}) {
                // Each round presses the first non-empty label not yet pressed, so with X, Y and Z
                // on offer the rounds ask X, then Y, then Z. If every visible label was already
                // pressed, the round presses nothing and only continues.
                if (!text(id).isEmpty() && pressed.add(text(id))) {
                    press(id);
                    break;
                }
            }
            continueWhileOffered();
        }
    }

    //按开启下一章，直到连接有了结果、下一章开始
    private void nextChapter() throws InterruptedException {
        String title = text(R.id.tc);
        // Presses up to 200 times with 50 ms between presses, giving the connection attempt about
        // 10 s before the assertion below fails.
        for (int n = 0; n < 200 && text(R.id.tc).equals(title); n++) {
            press(R.id.sendZ);
            Thread.sleep(50);
        }
        assertNotEquals(title, text(R.id.tc));
    }

    @Test
    public void newGamePlaysThePrologueByItsButtons() throws Exception {
        startFromMenu(R.id.btn_start);
        assertEquals("序幕", text(R.id.tc));
        assertEquals("周一的清晨，John的心理诊所刚刚开门。", lastLine());

        continueWhileOffered();
        // While choices are shown, the send slot is blank and the three choices fill sendA, sendB
        // and sendZ.
        assertEquals(Arrays.asList("", "一杯黑咖啡，谢谢。", "今天来杯茶吧。", "不用了，我自己来。"), buttons());
        press(R.id.sendB);
        continueWhileOffered();
        List<String> lines = lines();
        // Finds the first "John医生？" and checks the line right after it.
        assertEquals("茶泡好了，希望您今天心情不错。", lines.get(lines.indexOf("John医生？") + 1));//E#F 带回所选的一句

        //O：X、Y、Z 一直可问，直到三个都问过
        assertEquals(Arrays.asList("", X, Y, Z), buttons());
        press(R.id.send);//空白按键不起作用
        assertEquals(lines, lines());
        press(R.id.sendA);
        press(R.id.send);
        assertEquals(Arrays.asList("", X, Y, Z), buttons());
        press(R.id.sendB);
        press(R.id.send);
        press(R.id.sendZ);
        press(R.id.send);
        // Once all three questions are asked, only the continue button remains.
        assertEquals(Arrays.asList(CONTINUE, "", "", ""), buttons());

        continueWhileOffered();
        assertEquals("序幕 完", lastLine());
        assertEquals(Arrays.asList("", "", "", "开启下一章"), buttons());
    }

    @Test
    public void continueResumesTheSavedGame() throws Exception {
        startFromMenu(R.id.btn_start);
        continueWhileOffered();
        press(R.id.sendA);
        continueWhileOffered();
        press(R.id.sendA);//问过X
        press(R.id.send);
        List<String> lines = lines();
        List<String> buttons = buttons();
        // The following startFromMenu replaces controller and game with a fresh activity from the
        // continue button, which must restore both the lines and the buttons.
        controller.pause().stop();//离开游戏时保存

        startFromMenu(R.id.btn_continue);
        assertEquals(lines, lines());
        assertEquals(buttons, buttons());
        // Asks the remaining Y and Z, so X must have been restored as already asked.
        press(R.id.sendB);
        press(R.id.send);
        press(R.id.sendZ);
        press(R.id.send);
        assertEquals(Arrays.asList(CONTINUE, "", "", ""), buttons());
    }

    @Test
    public void newGamePlaysThroughEveryChapter() throws Exception {
        startFromMenu(R.id.btn_start);
        playChapter();
        nextChapter();//没有服务器在听：不上传，照样换章
        assertEquals("第一章", text(R.id.tc));
        // Reads the file P_s from the activity's files directory as UTF-8.
        String log = new String(Files.readAllBytes(new File(game.getFilesDir(), "P_s").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("序幕 完"));

        continueWhileOffered();
        assertEquals(Arrays.asList("", "请告诉我。", "现在不是时候。", ""), buttons());//两个选项时sendZ空白
        // Each pass plays the current chapter and expects the next title in order.
        for (String title : new String[]{"第二章", "第三章", "第四章", "第五章"}) {
            playChapter();
            nextChapter();
            assertEquals(title, text(R.id.tc));
        }
        playChapter();
        assertEquals("第五章 完", lastLine());
        press(R.id.sendZ);//返回主菜单
        assertTrue(game.isFinishing());
    }

    @Test
    public void chapterEndUploadsItsLogToTheServer() throws Exception {
        // The listener is bound before the game starts, so the game's connection waits in the
        // backlog until accept below.
        try (ServerSocket server = ClientThreadTest.listenOnGamePort()) {
            startFromMenu(R.id.btn_start);
            playChapter();
            List<String> lines = lines();
            try (Socket client = server.accept()) {
                // Sends one line to the client before triggering the chapter change.
                client.getOutputStream().write("ok\n".getBytes(StandardCharsets.UTF_8));
                nextChapter();
                assertEquals("第一章", text(R.id.tc));

                client.setSoTimeout(10000);
                // The upload is one line holding a JSON array of Msg.
                String json = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
                List<String> sent = new ArrayList<>();
                for (Msg msg : new Gson().fromJson(json, Msg[].class))
                    sent.add(msg.getContent());
                assertEquals(lines.subList(0, lines.size() - 1), sent);//空白消息不上传
            }
        }
    }
}
