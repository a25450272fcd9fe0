/*
 * Carries a member's points totals and rank names through plain getters and setters. An enum pairs
 * each rank constant with a display label.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

public class ApiPointsDetailBO {
    private int historyIntegral;
    private int integral;
    /**
     * This field is a long while the two points totals are int. Primitives default to 0, so an
     * unset value cannot be told apart from a real 0.
     */
    private long nextRankIntegral;
    private String nextRankName;
    private String rankName;

    public int getHistoryIntegral() {
        return historyIntegral;
    }

    public void setHistoryIntegral(int historyIntegral) {
        this.historyIntegral = historyIntegral;
    }

    public int getIntegral() {
        return integral ;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public long getNextRankIntegral() {
        return nextRankIntegral;
    }

    public void setNextRankIntegral(long nextRankIntegral) {
        this.nextRankIntegral = nextRankIntegral;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public enum RankName {
        BronzeMedal("铜牌"), SilverMedal("银牌"), GoldMedal("金牌"), GoldCup("金杯"),
        ImperialCrown("皇冠"),;

        private String rankName;

        /**
         * Each constant passes its label here, and getRankName returns it unchanged;
         * BronzeMedal.getRankName() yields the first label in the list.
         */
        RankName(String rankName) {
            this.rankName = rankName;
        }

        public String getRankName() {
            return rankName;
        }

    }

}
