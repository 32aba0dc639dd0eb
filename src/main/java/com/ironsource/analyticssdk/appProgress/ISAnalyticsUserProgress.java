/*
 * Immutable value object for one progress report; the nested State enum supplies the short code
 * sent in place of the constant name.
 */
package com.ironsource.analyticssdk.appProgress;

/**
 * The user's progress in the game: state, levels, score and attempt.
 */
public class ISAnalyticsUserProgress {

    /**
     * getValue gives the short code sent with the event.
     */
    public enum State {
        COMPLETE("c");

        private final String value;

        State(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final State state;
    private final String level1;
    private final String level2;
    private final String level3;
    private final int score;
    private final int attempt;

    /**
     * Values are stored as given with no checks, so levels may be null and score or attempt may be
     * any int, negative included.
     */
    public ISAnalyticsUserProgress(State state, String level1, String level2, String level3, int score, int attempt) {
        this.state = state;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.score = score;
        this.attempt = attempt;
    }

    public State getState() {
        return state;
    }

    public String getLevel1() {
        return level1;
    }

    public String getLevel2() {
        return level2;
    }

    public String getLevel3() {
        return level3;
    }

    public int getScore() {
        return score;
    }

    public int getAttempt() {
        return attempt;
    }
}
