/*
 * Tests the main menu reached through the package's launch intent and the screens its buttons
 * start. launch and click are also used by GameActivityTest to enter the game. launch resolves the
 * launcher activity by its class name and sets it up. click performs a button click and returns
 * the intent Robolectric recorded as the next started activity.
 */
package com.example.jared.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//README 的启动命令：从 launcher 的 MAIN/LAUNCHER intent 启动主菜单
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, intent).setup().get();
    }

    static Intent click(Activity menu, int id) {
        menu.findViewById(id).performClick();
        // Takes the intent off Robolectric's queue of started activities, so each click returns
        // the intent it caused rather than an earlier one.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        Activity menu = launch();
        assertEquals(MainMenuActivity.class, menu.getClass());

        // Presets the flag to true. Because the read below also defaults to true, it yields false
        // only if the start button actually wrote false.
        menu.getSharedPreferences("Contents", Context.MODE_PRIVATE).edit().putBoolean("NotFirstGame", true).commit();
        assertEquals(GameActivity.class.getName(), click(menu, R.id.btn_start).getComponent().getClassName());
        assertFalse(menu.getSharedPreferences("Contents", Context.MODE_PRIVATE).getBoolean("NotFirstGame", true));

        // Continue starts the same GameActivity as start, without the flag being touched here.
        assertEquals(GameActivity.class.getName(), click(menu, R.id.btn_continue).getComponent().getClassName());
        assertEquals(OptionsActivity.class.getName(), click(menu, R.id.btn_options).getComponent().getClassName());
    }

    @Test
    public void charactersScreenListsTheIntroductions() throws Exception {
        Intent intent = click(launch(), R.id.btn_options);
        // Builds the options screen from the intent the menu button fired.
        Activity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        ListView list = options.findViewById(R.id.msg_list_view2);

        assertEquals(12, list.getAdapter().getCount());//11个人物介绍与末尾的空白
        // The first entry, John, is shown on the right side and the second, Mary, on the left.
        Msg john = (Msg) list.getAdapter().getItem(0);
        Msg mary = (Msg) list.getAdapter().getItem(1);
        assertEquals("John", john.getName());
        assertEquals(Msg.TYPE_RIGHT, john.getType());
        assertEquals("Mary", mary.getName());
        assertEquals(Msg.TYPE_LEFT, mary.getType());
        assertEquals(Msg.TYPE_EMPTY, ((Msg) list.getAdapter().getItem(11)).getType());
    }

    @Test
    public void socketVideoScreenOpens() {
        // Builds the screen directly, without an intent, and checks only that setup completes and
        // yields a window decor view.
        assertNotNull(Robolectric.buildActivity(Socket_video_MainActivity.class).setup().get().getWindow().getDecorView());
    }
}
