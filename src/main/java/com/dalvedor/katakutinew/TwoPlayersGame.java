/*
 * Runs a two-player tic-tac-toe game on a three-by-three grid of buttons, with the board held only
 * in each button's text ("", "X" or "O") plus a turn flag. Each cell's click listener ignores a
 * filled cell, writes the current player's mark, flips the turn, then calls the end-of-game check.
 * That check reads all nine texts, tests the eight lines for X and then for O, and otherwise
 * declares a draw once every cell is filled. When the game ends it locks the grid and enables the
 * new-game button, whose dialog either restarts this activity from scratch or returns to the menu.
 */
package com.dalvedor.katakutinew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class TwoPlayersGame extends AppCompatActivity {

    /**
     * The nine cells, named by row and column; their texts are the whole board state, read back by
     * IsGameFinished.
     */
    Button cellTopLeft;
    Button cellTopCenter;
    Button cellTopRight;
    Button cellMiddleLeft;
    Button cellMiddleCenter;
    Button cellMiddleRight;
    Button cellBottomLeft;
    Button cellBottomCenter;
    Button cellBottomRight;

    /**
     * Stays disabled during play and only gets a listener once a game has ended.
     */
    Button newGameBtn;

    // 1 = X to move, 0 = O to move
    private int whoseTurn = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise those lookups find
        // no views.
        setContentView(R.layout.activity_two_players_game);
        
        // Layout ids button1 to button9 map to the grid row by row, left to right, which the line
        // checks in IsGameFinished rely on.
        cellTopLeft = findViewById(R.id.button1);
        cellTopCenter = findViewById(R.id.button2);
        cellTopRight = findViewById(R.id.button3);
        cellMiddleLeft = findViewById(R.id.button4);
        cellMiddleCenter = findViewById(R.id.button5);
        cellMiddleRight = findViewById(R.id.button6);
        cellBottomLeft = findViewById(R.id.button7);
        cellBottomCenter = findViewById(R.id.button8);
        cellBottomRight = findViewById(R.id.button9);

        newGameBtn = findViewById(R.id.NewGameBtn);
        // Disabled until IsGameFinished enables it, so a new game cannot be started mid-match.
        newGameBtn.setEnabled(false);

        cellTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early on a filled cell keeps a mark from being overwritten and keeps
                // the turn from flipping on a wasted click.
                if (!cellTopLeft.getText().toString().isEmpty()) {
                    return;
                }
                // whoseTurn is only ever set to 1 or 0, so exactly one branch runs and the turn
                // always alternates.
                if (whoseTurn == 1) {
                    cellTopLeft.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellTopLeft.setText("O");
                    whoseTurn = 1;
                }
                // Checked after the mark is placed so the move that completes a line or fills the
                // board is counted.
                IsGameFinished();
            }
        });

        // Same placement logic as the top-left cell; all nine listeners must stay identical apart
        // from the button they touch.
        cellTopCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellTopCenter.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellTopCenter.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellTopCenter.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        cellTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellTopRight.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellTopRight.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellTopRight.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        cellMiddleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellMiddleLeft.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellMiddleLeft.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellMiddleLeft.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        // The centre cell lies on four lines (a row, a column and both diagonals).
        cellMiddleCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellMiddleCenter.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellMiddleCenter.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellMiddleCenter.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        cellMiddleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellMiddleRight.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellMiddleRight.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellMiddleRight.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        cellBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellBottomLeft.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellBottomLeft.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellBottomLeft.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        cellBottomCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellBottomCenter.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellBottomCenter.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellBottomCenter.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });

        // Last of the nine cell listeners; each ends with the same check.
        cellBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cellBottomRight.getText().toString().isEmpty()) {
                    return;
                }
                if (whoseTurn == 1) {
                    cellBottomRight.setText("X");
                    whoseTurn = 0;
                } else if (whoseTurn == 0) {
                    cellBottomRight.setText("O");
                    whoseTurn = 1;
                }
                IsGameFinished();
            }
        });
    }

    /**
     * Called after every accepted move; it decides the outcome from the button texts alone and, if
     * the game is over, locks the board and wires the new-game dialog.
     */
    public void IsGameFinished() {

        Boolean gameEnded = false;

        // Final so the anonymous listeners below can capture it; it is reused for every press of
        // the new-game button, with message and buttons set again each time.
        final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

        // Each cell text is "", "X" or "O", since only the listeners above write to it.
        String topLeft = (String)cellTopLeft.getText();
        String topCenter = (String)cellTopCenter.getText();
        String topRight = (String)cellTopRight.getText();
        String middleLeft = (String)cellMiddleLeft.getText();
        String middleCenter = (String)cellMiddleCenter.getText();
        String middleRight = (String)cellMiddleRight.getText();
        String bottomLeft = (String)cellBottomLeft.getText();
        String bottomCenter = (String)cellBottomCenter.getText();
        String bottomRight = (String)cellBottomRight.getText();

        // Each clause compares a line's three cells pairwise and then pins the last to "X",
        // because three empty cells are also equal; for example an empty top row gives "" equals
        // "" twice but fails on "".equals("X"), so it is not a win.
        if (topLeft.equals(topCenter) && topCenter.equals(topRight) && topRight.equals("X")
                || topLeft.equals(middleLeft) && middleLeft.equals(bottomLeft) && bottomLeft.equals("X")
                || topLeft.equals(middleCenter) && middleCenter.equals(bottomRight) && bottomRight.equals("X")
                || topCenter.equals(middleCenter) && middleCenter.equals(bottomCenter) && bottomCenter.equals("X")
                || topRight.equals(middleRight) && middleRight.equals(bottomRight) && bottomRight.equals("X")
                || topRight.equals(middleCenter) && middleCenter.equals(bottomLeft) && bottomLeft.equals("X")
                || middleLeft.equals(middleCenter) && middleCenter.equals(middleRight) && middleRight.equals("X")
                || bottomLeft.equals(bottomCenter) && bottomCenter.equals(bottomRight) && bottomRight.equals("X"))
        {
            // Only one outcome branch can run, so each toast shows a single result.
            gameEnded = true;
            Toast.makeText(getApplicationContext(), "PLAYER X WINS", Toast.LENGTH_SHORT).show();
        }
        else if (topLeft.equals(topCenter) && topCenter.equals(topRight) && topRight.equals("O")
                || topLeft.equals(middleLeft) && middleLeft.equals(bottomLeft) && bottomLeft.equals("O")
                || topLeft.equals(middleCenter) && middleCenter.equals(bottomRight) && bottomRight.equals("O")
                || topCenter.equals(middleCenter) && middleCenter.equals(bottomCenter) && bottomCenter.equals("O")
                || topRight.equals(middleRight) && middleRight.equals(bottomRight) && bottomRight.equals("O")
                || topRight.equals(middleCenter) && middleCenter.equals(bottomLeft) && bottomLeft.equals("O")
                || middleLeft.equals(middleCenter) && middleCenter.equals(middleRight) && middleRight.equals("O")
                || bottomLeft.equals(bottomCenter) && bottomCenter.equals(bottomRight) && bottomRight.equals("O"))
        {
            // Reached only when no X line exists; the O clauses test the same eight lines in the
            // same order.
            gameEnded = true;
            Toast.makeText(getApplicationContext(), "PLAYER O WINS", Toast.LENGTH_SHORT).show();
        }
        else if (!topLeft.isEmpty() && !topCenter.isEmpty() && !topRight.isEmpty()
                && !middleLeft.isEmpty() && !middleCenter.isEmpty() && !middleRight.isEmpty()
                && !bottomLeft.isEmpty() && !bottomCenter.isEmpty() && !bottomRight.isEmpty())
        {
            // Reached only when neither player has a line, so a ninth move that completes a line
            // is reported as a win, not a draw.
            gameEnded = true;
            Toast.makeText(getApplicationContext(), "MATCH IS DRAWN", Toast.LENGTH_SHORT).show();
        }

        // Disabling the cells is what stops play after a win, since the empty-cell check alone
        // would still accept clicks on empty cells.
        if (gameEnded) {
            cellTopLeft.setEnabled(false);
            cellTopCenter.setEnabled(false);
            cellTopRight.setEnabled(false);
            cellMiddleLeft.setEnabled(false);
            cellMiddleCenter.setEnabled(false);
            cellMiddleRight.setEnabled(false);
            cellBottomLeft.setEnabled(false);
            cellBottomCenter.setEnabled(false);
            cellBottomRight.setEnabled(false);

            newGameBtn.setEnabled(true);
            // Setting the listener again on a later call replaces the earlier one rather than
            // adding a second.
            newGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built only when the button is pressed, and each press creates
                    // and shows a fresh dialog from the shared builder.
                    dlgAlert.setMessage("Start new game?");
                    dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts a new instance of this activity. Its fields begin at their
                            // initial values, so the board is empty and X moves first again;
                            // the ended game closes, so back does not return to its board.
                            final Intent intent = new Intent(TwoPlayersGame.this, TwoPlayersGame.class);
                            startActivity(intent);
                            // Finishing after starting the new instance removes this ended game
                            // from the back stack.
                            finish();
                        }
                    });
                    dlgAlert.setNegativeButton("Back to menu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns to the menu below, closing the ended game above it.
                            final Intent intent = new Intent(TwoPlayersGame.this, MainActivity.class);
                            // CLEAR_TOP finishes every activity above an existing menu in the
                            // task, and SINGLE_TOP makes that existing menu receive the intent
                            // through onNewIntent instead of being created again; with no menu in
                            // the task a new one is started.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    // No cancel handling is set, so dismissing the dialog leaves the locked board
                    // and the new-game button in place for another try.
                    dlgAlert.create().show();
                }
            });
        }
    }
}
