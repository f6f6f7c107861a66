package app.common.base.listener;

import android.view.View;

import com.evvirel.iplaymtg.view.AnchorView;

import app.database.DeckDatabase;

import java.util.List;

/**
 * Click on one tool cell of an AnchorView: hands the cell's index in the tool list, with the
 * login state, tool-click store, screen name and list position it was built with, to
 * AnchorView.onToolClick.
 */
public class ToolClickListener implements View.OnClickListener {
    private final AnchorView anchorView;
    private final List toolsList;
    private final int index;
    private final boolean isLogin;
    private final DeckDatabase realm;
    private final String screenName;
    private final int position;

    public ToolClickListener(AnchorView anchorView, List toolsList, int index, boolean isLogin, DeckDatabase realm, String screenName, int position) {
        this.anchorView = anchorView;
        this.toolsList = toolsList;
        this.index = index;
        this.isLogin = isLogin;
        this.realm = realm;
        this.screenName = screenName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        anchorView.onToolClick(toolsList, index, isLogin, realm, screenName, position, v);
    }
}
