/*
 * Shows the main menu and sends each button to GameActivity or OptionsActivity. Start differs from
 * Continue only by first clearing NotFirstGame in the Contents preferences, so GameActivity's load
 * skips the saved state and begins at the prologue.
 */
package com.example.jared.uitest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

//主菜单的按键，通过点击跳转
public class MainMenuActivity extends AppCompatActivity {
    private Button mBtn_Continue;
    private Button mBtn_Options;
    private Button mBtn_Start;
    private Button mBtn_Quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mBtn_Continue = findViewById(R.id.btn_continue);
        mBtn_Options = findViewById(R.id.btn_options);
        mBtn_Start = findViewById(R.id.btn_start);


        setListeners();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Clears the highlight that onClick sets, so buttons look unpressed when the player
        // returns from the game or options.
        mBtn_Continue.setActivated(false);
        mBtn_Options.setActivated(false);
        mBtn_Start.setActivated(false);
    }


        private void setListeners(){
            OnClick listener = new OnClick();
            mBtn_Continue.setOnClickListener(listener);
            mBtn_Options.setOnClickListener(listener);
            mBtn_Start.setOnClickListener(listener);
        }

    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Marks the tapped button as active until onResume resets it.
            v.setActivated(true);
            Intent intent = null;

            switch (v.getId()){
                case R.id.btn_continue:
                    intent = new Intent(MainMenuActivity.this, GameActivity.class);
                    break;//实现continue的跳转
                case R.id.btn_options:
                    intent = new Intent(MainMenuActivity.this, OptionsActivity.class);
                    break;//实现options的跳转
                case R.id.btn_start://新游戏：清除已有存档的标记
                    intent = new Intent(MainMenuActivity.this, GameActivity.class);
                    SharedPreferences.Editor editor=(getSharedPreferences("Contents",MODE_PRIVATE)).edit();
                    // The saved list and story are left in place; only the flag that GameActivity
                    // checks before loading is cleared.
                    editor.putBoolean("NotFirstGame",false);
                    editor.apply();
                    break;


            }

            // Only the three buttons above use this listener, so intent is set in every case that
            // reaches here; request code 2 is passed with it.
            MainMenuActivity.this.startActivityForResult(intent, 2);
        }



    }
}
