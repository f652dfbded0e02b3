/*
 * Shows the menu layout and wires its two-player button to launch the two-player game activity;
 * the button can only be looked up after setContentView has inflated activity_main.
 */
package com.dalvedor.katakutinew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The menu: the app opens here, and a finished game's "Back to menu" returns here.
 */
public class MainActivity extends AppCompatActivity {

    Button twoPlayersBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        twoPlayersBtn = findViewById(R.id.TwoPlayersBtn);
        twoPlayersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain explicit intent with no flags, so the game opens on top of the menu and
                // the menu stays below it in the back stack.
                final Intent intent = new Intent(MainActivity.this, TwoPlayersGame.class);
                startActivity(intent);
            }
        });
    }
}
