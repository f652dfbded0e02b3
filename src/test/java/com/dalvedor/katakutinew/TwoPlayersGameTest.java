/*
 * Drives the two-player game activity through Robolectric by tapping board cells by number, then
 * checks the cell labels and the toast that announces the result. It also checks that a finished
 * game disables every cell and enables New game. openGame builds a fresh activity before each
 * test, so moves never carry over between tests. The New game test answers the confirmation dialog
 * twice on the same activity: first to return to the menu, then to start a fresh game.
 */
package com.dalvedor.katakutinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayersGameTest {

    /**
     * Cell ids in reading order; cell subtracts one from the number, so cell(1) is button1 and
     * cell(9) is button9.
     */
    private static final int[] CELLS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private TwoPlayersGame game;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(TwoPlayersGame.class).setup().get();
    }

    private Button cell(int number) {
        return game.findViewById(CELLS[number - 1]);
    }

    /** Taps the cells, numbered 1 to 9 in reading order. */
    private void tap(int... numbers) {
        for (int number : numbers) {
            cell(number).performClick();
        }
        // Runs work posted to the main thread, so toasts and UI changes queued by the clicks are
        // in place before any assertion.
        ShadowLooper.idleMainLooper();
    }

    private void assertFinishedWith(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        for (int number = 1; number <= 9; number++) {
            assertFalse(cell(number).isEnabled());
        }
        assertTrue(game.findViewById(R.id.NewGameBtn).isEnabled());
    }

    @Test
    public void movesAlternateAndFilledCellIgnoresTap() {
        // The repeat tap on cell 1 must not use up a turn: cell 3 gets X, which shows the turn
        // stayed with X after the ignored tap.
        tap(1, 2, 1, 3);
        assertEquals("X", cell(1).getText().toString());
        assertEquals("O", cell(2).getText().toString());
        assertEquals("X", cell(3).getText().toString());
        // No toast yet, because no line is complete and the board is not full.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void xWinsEvenOnTheMoveThatFillsTheBoard() {
        // X O X / O X O / O X X: the last X completes the diagonal 1-5-9.
        tap(1, 2, 3, 4, 5, 6, 8, 7, 9);
        assertFinishedWith("PLAYER X WINS");
    }

    @Test
    public void oWins() {
        // X takes 1, 2 and 9 while O takes 4, 5 and 6, so O completes the middle row on its third
        // move.
        tap(1, 4, 2, 5, 9, 6);
        assertFinishedWith("PLAYER O WINS");
    }

    @Test
    public void fullBoardWithNoLineIsDrawn() {
        // X O X / X O O / O X X
        tap(1, 2, 3, 5, 4, 6, 8, 7, 9);
        assertFinishedWith("MATCH IS DRAWN");
    }

    @Test
    public void newGameAsksThenStartsAFreshGameOrTheMenu() {
        Button newGame = game.findViewById(R.id.NewGameBtn);
        assertFalse(newGame.isEnabled());
        // X completes the top row 1-2-3 on the fifth tap, which ends the game and enables New
        // game.
        tap(1, 4, 2, 5, 3);

        // The menu below is brought back, not opened again on top of the ended game.
        Intent menu = answer(newGame, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The ended game closes as the fresh one opens.
        Intent fresh = answer(newGame, DialogInterface.BUTTON_POSITIVE);
        assertEquals(TwoPlayersGame.class.getName(), fresh.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** Taps New game, checks the question, answers it and returns the intent it started. */
    private Intent answer(Button newGame, int which) {
        newGame.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Start new game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        // Each call takes the intent off the queue, so the second answer sees only the fresh
        // game's intent and not the menu's.
        return shadowOf(game).getNextStartedActivity();
    }
}
