/*
 * The final screen of a bag drop. It shows one claim-tag card per confirmed bag from the shared
 * SelfBagDropCore list and lets the user save the cards to the photo album. onCreate sets up the
 * base UI, adds demo data when needed, and serialises the list into claimTagListJson. It then
 * wires the pager, the dots indicator, view-model alerts and the two buttons. onStart marks the
 * core's current view as this screen, and the back key does nothing here.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.ClaimTagReq;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShowClaimTagActivity extends SelfBagJobBaseActivity {

    private ViewPager viewPager;
    private SpringDotsIndicator dots;
    private ClaimTagViewPagerAdapter viewAdapter;
    private ShowClaimTagViewModel showClaimTagViewModel;
    private String claimTagListJson = "";
    /**
     * Holds this activity for use as the context and owner inside anonymous listeners.
     */
    private com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowClaimTagActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        setCurrentActivity(self);
        setLanguage();
        setContentView(R.layout.ssbd_activity_show_claim_tag);
        initBackground();
        initFlightCard();
        initHeader();

        TextView bagCompleteTitle = findViewById(R.id.txtBagCompleted);
        bagCompleteTitle.setText(LanguageManager.lbl_bag_drop_completed);
        initTitle(bagCompleteTitle);

        Button backToMain = findViewById(R.id.backToMain);
        Button saveAlbum = findViewById(R.id.saveAlbum);
        initButton(saveAlbum);
        initButton(backToMain);

        View returnKey = findViewById(R.id.img_return);
        // Return and close icons are hidden; with onBackPressed empty, Done is the only way out of
        // this screen.
        returnKey.setVisibility(View.GONE);

        View closeKey = findViewById(R.id.img_close);
        closeKey.setVisibility(View.GONE);

        // The same bag object is appended twice so that demo mode shows two pages. The list is
        // shared core state, so only the first creation adds them, not a recreation.
        if (selfBagDropCore.demoMode && savedInstanceState == null) {
            ConfirmedBagObj confirmedBagObj = new ConfirmedBagObj(selfBagDropCore.lpn,
                    selfBagDropCore.lpn,
                    selfBagDropCore.confirmedWeight,
                    selfBagDropCore.currentBcbpStr,
                    selfBagDropCore.flightInfo,
                    selfBagDropCore.pax,
                    selfBagDropCore.bagTagPrintTime,
                    selfBagDropCore.bagSequence
            );
            selfBagDropCore.confirmBagList.add(confirmedBagObj);
            selfBagDropCore.confirmBagList.add(confirmedBagObj);
        }

        // Builds one request entry per confirmed bag, each stamped with the core's counter, and
        // serialises the list with Gson. If any step throws, claimTagListJson keeps its
        // empty-string value.
        try {
            Gson gson = new Gson();
            List<ClaimTagReq> claimTagReqList = new ArrayList<>();
            for (int i = 0; i < selfBagDropCore.confirmBagList.size(); i++) {
                ClaimTagReq claiTagReq = new ClaimTagReq();
                claiTagReq.setClaimTag(selfBagDropCore.confirmBagList.get(i).getClaimTagNo());
                claiTagReq.setBagTag(selfBagDropCore.confirmBagList.get(i).getBagTagNo());
                claiTagReq.setBagWeight(selfBagDropCore.confirmBagList.get(i).getWeight());
                claiTagReq.setBagTagPrintTime(selfBagDropCore.confirmBagList.get(i).getBagTagPrintTime());
                claiTagReq.setCheckInSeq(selfBagDropCore.confirmBagList.get(i).getBagSequence());
                claiTagReq.setCounterNum(selfBagDropCore.counter);
                claimTagReqList.add(claiTagReq);
            }
            claimTagListJson = gson.toJson(claimTagReqList);
        } catch (Exception e) {
        }

        viewPager = findViewById(R.id.claim_tag_pager);
        dots = findViewById(R.id.claim_tag_pager_dot);
        dots.setDotIndicatorColor(schemeManager.getMainColor());

        viewAdapter = new ClaimTagViewPagerAdapter(self, selfBagDropCore.confirmBagList);
        viewPager.setAdapter(viewAdapter);

        // A limit of size - 1 keeps every page attached, so the adapter's viewList holds all cards
        // and Save exports all of them. For example, 3 bags give a limit of 2. With one bag the
        // value is 0, and ViewPager raises values below 1 to its default of 1.
        viewPager.setOffscreenPageLimit(selfBagDropCore.confirmBagList.size() - 1);

        // The dots indicator appears only for two or more bags.
        if (selfBagDropCore.confirmBagList.size() > 1) {
            dots.setVisibility(View.VISIBLE);
            dots.setViewPager(viewPager);
        } else {
            dots.setVisibility(View.GONE);
        }

        // The view model comes from a factory that receives this activity. Each alert it emits is
        // shown with its message, error text and cancel code.
        showClaimTagViewModel = new ViewModelProvider(self, new ShowClaimTagViewModelFactory(self)).get(ShowClaimTagViewModel.class);

        showClaimTagViewModel.getAlertModelResult().observe(self, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });

        backToMain.setText(languageManager.btn_done);
        backToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        saveAlbum.setText(languageManager.btn_save_album);
        saveAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs on the main thread inside the click handler. The result picks either
                // a success alert with an OK button or a failure alert.
                if (viewAdapter.saveClaimTagImage()) {
                    displayAlert(languageManager.lbl_sc_claim_tag_saved, languageManager.btn_cm_confirm_ok);
                } else {
                    displayAlert(languageManager.lbl_save_fail);
                }
            }
        });
    }

    /**
     * An empty override without a call to super, so the system back key is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen as the core's current view each time the activity becomes visible.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SHOW_CLAIM_TAG_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
