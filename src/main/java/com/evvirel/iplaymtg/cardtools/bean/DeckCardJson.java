/*
 * Holds a success flag and an ArrayList of DeckCardBean, each of which carries its own success
 * flag and decks list, so results nest two levels deep.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class DeckCardJson
{
    private boolean success;
    private ArrayList<DeckCardBean> decks;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess( boolean success )
    {
        this.success = success;
    }

    public ArrayList<DeckCardBean> getDecks()
    {
        return decks;
    }

    public void setDecks( ArrayList<DeckCardBean> decks )
    {
        this.decks = decks;
    }

}
