/*
 * Runs the settings screen, where the user picks a north reference, a unit system, date and time
 * formats and a coordinate display style, and can buy ad removal. All choices are kept as fields
 * on the shared AppManager singleton: button listeners write a field, then reloadData() re-reads
 * every field to set the selected state of each paired button. Coordinate styles are listed in a
 * RecyclerView inside a bottom sheet, and the back key collapses that sheet before leaving the
 * screen. Settings are saved in onPause, after a coordinate pick, and after a purchase succeeds or
 * is restored through BillingManager.
 */
package com.brirador.gpscamera;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.CustomTypefaceSpan;

import java.util.List;
import java.util.Objects;

/**
 * The view fields are filled by findViews() and must be set before initListeners() or reloadData()
 * use them.
 */
public class SettingsActivity extends AppCompatActivity {

    private View imgArrow;
    private View bgBottomSheet;
    /**
     * Drives the coordinate-picker sheet; its state decides what back and the coordinate button
     * do.
     */
    private BottomSheetBehavior sheetBehavior;
    private TextView btnRemoveAds;
    private TextView btnSelectedCoordinates;
    private TextView btnMagnetic;
    private TextView btnTrue;
    private TextView btnMetric;
    private TextView btnImperial;
    private TextView btnDateFormat1;
    private TextView btnDateFormat2;
    private TextView btnTimeFormat24;
    private TextView btnTimeFormat12;
    private BillingManager billingManager;
    /**
     * Stays null until BillingManager reports its items, so a tap on Remove Ads before that starts
     * a fresh billing setup instead of a purchase.
     */
    private SkuDetails skuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        findViews();
        initListeners();
        reloadData();

        // Sends a local broadcast asking the application side to show an ad when this screen
        // opens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));

        RecyclerView recView = findViewById(R.id.recView);
        recView.setLayoutManager(new LinearLayoutManager(this));
        CorrdAdapter adapter = new CorrdAdapter();
        recView.setAdapter(adapter);
        // cordType is used as an index into the adapter's titles, so it must lie between 0 and 6
        // (seven styles).
        btnSelectedCoordinates.setText(adapter.arrTitles[AppManager.getInstance().cordType]);

        // customize Date and Time Format
        SpannableString ss = new SpannableString(btnDateFormat1.getText());
        ss.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.msyi)),
                ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnDateFormat1.setText(ss);

        ss = new SpannableString(btnDateFormat2.getText());
        ss.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.msyi)),
                ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnDateFormat2.setText(ss);

        // The 24-hour label styles its last 8 characters and the 12-hour label its last 7, so
        // these counts must match the label strings.
        ss = new SpannableString(btnTimeFormat24.getText());
        ss.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.msyi)),
                ss.length() - 8, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnTimeFormat24.setText(ss);

        ss = new SpannableString(btnTimeFormat12.getText());
        ss.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.msyi)),
                ss.length() - 7, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnTimeFormat12.setText(ss);


        // With no item details yet, billing is rebuilt with needPurchase true; once items arrive,
        // onItemsAvailable clicks this button again, which then starts the purchase.
        btnRemoveAds.setOnClickListener(v -> {
            if (skuDetails == null) {
                FirebaseCrashlytics.getInstance().log("skuDetails is null");
                initBillingLibrary(true);
            } else billingManager.purchaseItem(skuDetails);
        });

        // Ad removal already bought means the button is hidden from the start.
        btnRemoveAds.setVisibility(AppManager.getInstance().isAdsRemoved ? View.GONE : View.VISIBLE);
        // Loads item details in the background without buying, so a later tap can purchase at
        // once.
        initBillingLibrary(false);

        //set up our toolbar etc...
        setSupportActionBar(findViewById(R.id.toolbar));
        // requireNonNull fails fast if setSupportActionBar did not install a toolbar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Ensure that Up navigation will return you to the correct Activity
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces billingManager with a new instance whose listener holds the needPurchase
     * flag for that call.
     */
    private void initBillingLibrary(boolean needPurchase) {
        billingManager = new BillingManager(this, new BillingManager.BillingManagerListener() {
            @Override
            public void onItemsAvailable(List<SkuDetails> itemsList) {
                // Only the first offered item is used as the ad-removal product.
                skuDetails = itemsList.get(0);
                if (needPurchase) btnRemoveAds.performClick();
            }

            @Override
            public void onPurchaseSucceed(Purchase purchase) {
                Log.e("BillingManager", "PurchaseSucceed:\t" + purchase.toString());
                btnRemoveAds.setVisibility(View.GONE);
                // Both purchase success and restore hide the button and save the flag at once, so
                // it survives even if onPause never runs.
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();
            }

            @Override
            public void onPurchaseRestored() {
                btnRemoveAds.setVisibility(View.GONE);
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Toggle changes only touch memory, so this is where they are saved.
        AppManager.getInstance().save();
    }

    private void findViews() {
        imgArrow = findViewById(R.id.imgArrow);
        bgBottomSheet = findViewById(R.id.bgBottomSheet);
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        btnRemoveAds = findViewById(R.id.btnRemoveAds);
        btnSelectedCoordinates = findViewById(R.id.btnSelectedCoordinates);
        btnMagnetic = findViewById(R.id.btnMagnetic);
        btnTrue = findViewById(R.id.btnTrue);
        btnMetric = findViewById(R.id.btnMetric);
        btnImperial = findViewById(R.id.btnImperial);
        btnDateFormat1 = findViewById(R.id.btnDateFormat1);
        btnDateFormat2 = findViewById(R.id.btnDateFormat2);
        btnTimeFormat24 = findViewById(R.id.btnTimeFormat24);
        btnTimeFormat12 = findViewById(R.id.btnTimeFormat12);
    }

    private void initListeners() {

        // Keeps a dimming background view in step with the sheet: shown when dragging starts,
        // hidden once collapsed.
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bgBottomSheet.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bgBottomSheet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so at 0.5 the
                // background is half opaque and the arrow is turned 90 degrees.
                bgBottomSheet.setAlpha(slideOffset);
                imgArrow.setRotation(slideOffset * 180);
            }
        });

        // A tap on the dimmed background goes through onBackPressed, which collapses the open
        // sheet.
        findViewById(R.id.bgBottomSheet).setOnClickListener(view -> onBackPressed());

        // Each listener sets one field and then calls reloadData(), so the pair's selected states
        // always follow the stored value.
        btnMagnetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().isTrueNorth = false;
                reloadData();
            }
        });
        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().isTrueNorth = true;
                reloadData();
            }
        });

        btnMetric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().isMetric = true;
                reloadData();
            }
        });
        btnImperial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().isMetric = false;
                reloadData();
            }
        });

        btnDateFormat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().dateFormatType = 0;
                reloadData();
            }
        });
        btnDateFormat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().dateFormatType = 1;
                reloadData();
            }
        });

        btnTimeFormat24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().timeFormatType = 0;
                reloadData();
            }
        });
        btnTimeFormat12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().timeFormatType = 1;
                reloadData();
            }
        });
    }

    /**
     * Each pair is set as a whole: the booleans select exactly one button, while a format type
     * other than 0 or 1 would leave both of its buttons unselected.
     */
    private void reloadData() {
        btnTrue.setSelected(AppManager.getInstance().isTrueNorth);
        btnMagnetic.setSelected(!AppManager.getInstance().isTrueNorth);
        btnMetric.setSelected(AppManager.getInstance().isMetric);
        btnImperial.setSelected(!AppManager.getInstance().isMetric);
        btnDateFormat1.setSelected(AppManager.getInstance().dateFormatType == 0);
        btnDateFormat2.setSelected(AppManager.getInstance().dateFormatType == 1);
        btnTimeFormat24.setSelected(AppManager.getInstance().timeFormatType == 0);
        btnTimeFormat12.setSelected(AppManager.getInstance().timeFormatType == 1);
    }

    /**
     * Opens the sheet and shows its background if it is not fully expanded; if it is expanded,
     * onBackPressed collapses it.
     */
    public void btnSelectCoord_Click(View view) {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bgBottomSheet.setVisibility(View.VISIBLE);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else onBackPressed();
    }

    /**
     * Sends a plain-text share message through the system chooser.
     */
    public void btnTell_Click(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I found great app. I think you'll enjoy it!\n\nhttps://play.google.com/store/apps/details?id=com.brirador.gpscamera");
        startActivity(Intent.createChooser(shareIntent, "Share Photo Stamp Camera"));
    }

    @Override
    public void onBackPressed() {
        // Back closes an expanded sheet first and leaves the screen only when the sheet is not
        // expanded.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else super.onBackPressed();
    }

    /**
     * Lists the coordinate styles; arrTitles and arrCoord are parallel arrays read by the same
     * position, so both must keep the same length and order.
     */
    private class CorrdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        String[] arrTitles = {"Dec Degs", "Dec Degs Micro", "Dec Mins", "Deg Min Secs", "Dec Mins Secs", "UTM", "MGRS, USNG"};
        /**
         * Sample text showing how one location looks in each style, in the same order as
         * arrTitles.
         */
        String[] arrCoord = {
                "38.959390°  -95.265483°",
                "38.959390N  95.265483W",
                "3857.5634N  09515.92890W",
                "38°57'33.804\"N  95°15'55.739\"W",
                "385733.804N  0951555.739W",
                "15S 303704E  4314710N",
                "15S UD 03704 14710"};

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_cord, parent, false);
            return new RegularViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {
            RegularViewHolder holder = (RegularViewHolder) _holder;
            holder.txtTitle.setText(arrTitles[position]);
            holder.txtCoord.setText(arrCoord[position]);
            // The dot is selected only for the row whose position equals the stored cordType.
            holder.imgDot.setSelected(AppManager.getInstance().cordType == position);
            // The position is stored in the tag at bind time so the click handler reads the row it
            // was bound for.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(v -> {
                // The choice is saved right away, all rows are redrawn so the dot moves, the
                // summary label is updated and the sheet is collapsed.
                AppManager.getInstance().cordType = (int) v.getTag();
                AppManager.getInstance().save();
                notifyDataSetChanged();
                btnSelectedCoordinates.setText(arrTitles[AppManager.getInstance().cordType]);
                onBackPressed();
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from arrTitles, which is why arrCoord must be at least as long.
            return arrTitles.length;
        }

        private class RegularViewHolder extends RecyclerView.ViewHolder {
            TextView txtTitle, txtCoord;
            ImageView imgDot;

            RegularViewHolder(View itemView) {
                super(itemView);
                imgDot = itemView.findViewById(R.id.imgDot);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtCoord = itemView.findViewById(R.id.txtCoord);
            }
        }
    }
}
