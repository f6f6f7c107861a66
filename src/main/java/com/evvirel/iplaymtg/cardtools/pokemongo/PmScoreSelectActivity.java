/*
 * Offers one button that opens the PMElfListActivity grid in select mode. onCreate binds views,
 * stores the context in initData, then attaches the click handler, which needs both to have run.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

public class PmScoreSelectActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.select_elf_btn)
    public ImageView selectElfBtn;

    public void initData() {
        this.context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_pm_score_select);
        ButterKnife.bind(this);
        this.initData();
        this.setupSelectButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setupSelectButton() {
        this.selectElfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PmScoreSelectActivity.this.context, PMElfListActivity.class);
                Bundle bundle = new Bundle();
                // isSelectMode is the key PMElfListActivity.initData reads; it then forwards the
                // flag to its search screen under selectMode.
                bundle.putBoolean("isSelectMode", true);
                intent.putExtras(bundle);
                PmScoreSelectActivity.this.startActivity(intent);
            }
        });
    }
}
