package com.game.infootechsolution.dicegame.models;

/**
 * One payment of the recent and all payments lists: who was paid and the whole amount.
 */
public class RecentPayModel {
    /**
     * The name and amount are kept as the server's text.
     */
    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
