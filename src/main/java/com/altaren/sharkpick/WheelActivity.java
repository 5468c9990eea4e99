/*
 * Plays out one wheel spin whose outcome is already decided in Firestore. onStart listens to the
 * wheelSpins document named by the intent's spinId and renders each of its states. Once the server
 * has settled the spin, the wheel animates to the reward's slice and, when it stops, writes
 * SETTLED_BOTH back; the same listener then renders that as the win and the respin offer. A second
 * listener keeps the user's balance current, and a Firestore-backed list shows the newest wheel
 * feed items. Buying a respin consumes the purchase, writes a purchase record and a new SUBMITTED
 * spin in one batch, and reopens this screen for that spin.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.github.jinatonic.confetti.CommonConfetti;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.WriteBatch;
import com.altaren.sharkpick.holder.WheelFeedItemHolder;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.model.WheelFeedItem;
import com.altaren.sharkpick.model.WheelSpin;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.AnimationUtil;
import com.altaren.sharkpick.util.BillingManager;
import com.altaren.sharkpick.util.OddsUtil;
import com.altaren.sharkpick.util.RemoteConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/** Activity for dealing with the spinning wheel: plays out a wheel spin, shows the wheel feed and
 * offers a paid respin.
 */
public class WheelActivity extends BaseSharkActivity implements BillingManager.BillingUpdatesListener {
  private static final String TAG = WheelActivity.class.getCanonicalName();

  /** Maximum number of items loaded into the wheel feed. */
  private static final long WHEEL_FEED_LIMIT = 100;

  @BindView(R.id.wheel_toolbar) Toolbar mToolbar;
  @BindView(R.id.wheel_wheel) LuckyWheelView mLuckyWheelView;
  @BindView(R.id.wheel_container) FrameLayout mWheelContainer;
  @BindView(R.id.wheel_spin_button) Button mSpinButton;
  @BindView(R.id.wheel_balance) TextView mBalance;
  @BindView(R.id.wheel_amount_won) TextView mAmountWon;
  @BindView(R.id.wheel_helper_text) TextView mHelperText;
  @BindView(R.id.wheel_respin_button) Button mRespinButton;
  @BindView(R.id.wheel_activity_recycler) RecyclerView mRecyclerView;

  /**
   * Set in onStart and removed in onStop, so each visible period holds exactly one registration.
   */
  private ListenerRegistration mSpinListener;
  private ListenerRegistration mUserListener;
  private FirestoreRecyclerAdapter<WheelFeedItem, WheelFeedItemHolder> mRecyclerAdapter;
  private BillingManager mBillingManager;

  /**
   * Last user snapshot seen. It stays null until the first snapshot arrives and is kept across
   * onStop, so the next snapshot after a restart animates from the old balance.
   */
  User mUser;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wheel);
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The billing callbacks below arrive on this activity. The respin button does nothing until
    // onBillingClientSetupFinished wires it.
    mBillingManager = new BillingManager(this, this);

    // The slices come from the intent's potential rewards, in order. Slice index i is the reward
    // at position i, which renderSpin relies on to land the wheel.
    mLuckyWheelView.setData(generateData());
    mLuckyWheelView.setEnabled(false); // spins are started through the spin button
    // Called when the wheel stops on the slice chosen in renderSpin. This is the only place the
    // client moves a spin from SETTLED_SERVER to SETTLED_BOTH.
    mLuckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
      @Override
      public void LuckyRoundItemSelected(int index) {
        int[] colors = new int[] {
          ContextCompat.getColor(WheelActivity.this, R.color.colorPrimary),
          ContextCompat.getColor(WheelActivity.this, R.color.vegas_gold),
          ContextCompat.getColor(WheelActivity.this, R.color.colorPrimaryDark),
          ContextCompat.getColor(WheelActivity.this, R.color.old_gold),
          ContextCompat.getColor(WheelActivity.this, R.color.green_700),
          ContextCompat.getColor(WheelActivity.this, R.color.green_500),
        };
        CommonConfetti.rainingConfetti(mWheelContainer, colors).oneShot();

        // now that animation is over, we can write out the 'settled' status to firestore so that
        // the server knows that the client script has completed
        FirebaseFirestore.getInstance()
          .collection("wheelSpins")
          .document(getSpinId())
          .update(
            "state", WheelSpin.State.SETTLED_BOTH.name(),
            "chipsPaid", false);
      }

      @Override
      public void onLuckyWheelRotationStart() {
      }
    });

    // The newest WHEEL_FEED_LIMIT feed entries, ordered by their "when" field from latest to
    // oldest.
    Query query = FirebaseFirestore.getInstance().collection("wheelFeed")
      .orderBy("when", Query.Direction.DESCENDING)
      .limit(WHEEL_FEED_LIMIT);
    FirestoreRecyclerOptions<WheelFeedItem> options =
      new FirestoreRecyclerOptions.Builder<WheelFeedItem>()
        .setQuery(query, WheelFeedItem.class)
        .build();

    mRecyclerAdapter = new FirestoreRecyclerAdapter<WheelFeedItem, WheelFeedItemHolder>(options) {
      @Override
      public void onBindViewHolder(WheelFeedItemHolder holder, int position, WheelFeedItem model) {
        holder.setFeedItem(model);
      }

      @Override
      public WheelFeedItemHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext())
          .inflate(R.layout.list_item_wheel_feed_item, group, false);
        return new WheelFeedItemHolder(view);
      }
    };

    // New feed items arrive at position 0 because of the descending order. Scrolling only when the
    // top item is fully visible, or when nothing is visible yet (an empty list gives NO_POSITION),
    // avoids pulling a user who has scrolled down back to the top.
    mRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        // keep the feed pinned to the newest item when the user is already at the top
        if (firstVisiblePosition == 0 || lastVisiblePosition == RecyclerView.NO_POSITION) {
          mRecyclerView.smoothScrollToPosition(0);
        }
      }
    });

    mRecyclerView.setAdapter(mRecyclerAdapter);
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    LinearLayoutManager manager = new LinearLayoutManager(this,
      LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(manager);

    setTitle(isFreeSpin() ? "Free Spin" : "Gold Spin");
    mLuckyWheelView.setLuckyWheelTextColor(ContextCompat.getColor(this, R.color.grey_900));
    mRespinButton.setText(RemoteConfigUtil.getWheelRespinText());
  }

  /**
   * Builds one wheel slice per potential reward, labelled with the short cash form with any ".00"
   * removed so that whole amounts show no cents.
   */
  private List<LuckyItem> generateData() {
    List<LuckyItem> luckyItems = new ArrayList<>();

    int i = 0;
    for (Integer potentialReward : potentialRewards()) {
      LuckyItem luckyItem = new LuckyItem();
      luckyItem.secondaryText = OddsUtil.formatCashShort(String.valueOf(potentialReward)).replace(".00", "");
      luckyItem.color = getPieSliceColor(i++);
      luckyItems.add(luckyItem);
    }
    return luckyItems;
  }

  /**
   * Maps a slice index to the free-wheel or gold-wheel palette. Only indices 0 to 4 have a colour,
   * so more than five potential rewards make generateData throw.
   */
  private int getPieSliceColor(int i) {
    if (isFreeSpin()) {
      if (i == 0) return ContextCompat.getColor(this, R.color.blue_100);
      if (i == 1) return ContextCompat.getColor(this, R.color.blue_500_light);
      if (i == 2) return ContextCompat.getColor(this, R.color.blue_400_light);
      if (i == 3) return ContextCompat.getColor(this, R.color.blue_200);
      if (i == 4) return ContextCompat.getColor(this, R.color.colorPrimary);
    } else {
      if (i == 0) return ContextCompat.getColor(this, R.color.purple_300_light);
      if (i == 1) return ContextCompat.getColor(this, R.color.green_300_light);
      if (i == 2) return ContextCompat.getColor(this, R.color.red_300_light);
      if (i == 3) return ContextCompat.getColor(this, R.color.golden_yellow);
      if (i == 4) return ContextCompat.getColor(this, R.color.gold);
    }

    throw new IllegalArgumentException("Must be 5 slices");
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Each change to the spin document is rendered again. A missing document leaves the screen as
    // it is.
    mSpinListener = FirebaseFirestore.getInstance().collection("wheelSpins")
      .document(getSpinId())
      .addSnapshotListener((snapshot, e) -> {
        if (e != null) {
          Log.e(TAG, "Error listening to wheel spin", e);
          return;
        }

        if (snapshot.exists()) {
          WheelSpin wheelSpin = snapshot.toObject(WheelSpin.class);
          renderSpin(wheelSpin);
        }
      });

    // Reads the signed-in user's document, so a user must be signed in before this screen starts.
    mUserListener = FirebaseFirestore.getInstance().collection("users")
      .document(FirebaseAuth.getInstance().getUid())
      .addSnapshotListener((snapshot, e) -> {
        if (e != null) {
          Log.e(TAG, "Error listening to user node", e.getCause());
          return;
        }

        User newUser = snapshot.toObject(User.class);
        if (mUser == null) {
          // first snapshot: show the balance without animating
          mBalance.setText(OddsUtil.formatCash(newUser.balance));
        } else {
          AnimationUtil.animateCurrencyValueChange(mUser.balance, newUser.balance, mBalance);
        }

        mUser = newUser;
      });

    mRecyclerAdapter.startListening();
  }

  /**
   * Redraws the whole screen from the spin's state. Every snapshot goes through here, including
   * the one caused by this activity's own SETTLED_BOTH write.
   */
  private void renderSpin(WheelSpin spin) {
    mSpinButton.setEnabled(spin.state == WheelSpin.State.SETTLED_SERVER);
    // The spin button stays hidden in every state. It serves only as a holder for the spin action
    // that callOnClick fires below.
    mSpinButton.setVisibility(View.INVISIBLE);
    mRespinButton.setVisibility(spin.state == WheelSpin.State.SETTLED_BOTH
      ? View.VISIBLE
      : View.INVISIBLE);

    if (spin.state == WheelSpin.State.SETTLED_BOTH) {
      String valueWon = OddsUtil.formatCash(String.valueOf(spin.reward));
      mAmountWon.setText("+" + valueWon.replace(".00", ""));
    } else if (spin.state == WheelSpin.State.SETTLED_SERVER) {
      mAmountWon.setText(isFreeSpin() ? "Free Spin" : "Gold Spin");
    } else {
      mAmountWon.setText("");
    }

    // The amount text is gold only for a gold spin waiting to be spun. In all other cases it is
    // green.
    mAmountWon.setTextColor(ContextCompat.getColor(this,
      (isFreeSpin() || spin.state != WheelSpin.State.SETTLED_SERVER) ? R.color.green_700 : R.color.vegas_gold));

    // In SETTLED_SERVER the reward is already fixed, so the spin starts by itself. The target
    // slice is the reward's position in potentialRewards; for example, a reward of 25000 in [5000,
    // 10000, 25000, 50000, 100000] lands on index 2. Disabling the button keeps the click from
    // starting a second spin.
    if (spin.state == WheelSpin.State.SETTLED_SERVER) {
      mSpinButton.setOnClickListener(v -> {
        AnalyticsUtil.sendAnalytic(this, "wheel_spin_clicked",
          ImmutableMap.of("freeSpin", String.valueOf(isFreeSpin())));
        int idx = spin.potentialRewards.indexOf(spin.reward);
        mLuckyWheelView.setPredeterminedNumber(idx);
        mLuckyWheelView.startLuckyWheelWithTargetIndex(idx);
        mSpinButton.setEnabled(false);
      });
      mSpinButton.callOnClick();
    }

    mHelperText.setText(getHelperText(spin));
  }

  /**
   * Gives the status line for each spin state. A state not listed here throws.
   */
  private CharSequence getHelperText(WheelSpin spin) {
    switch (spin.state) {
      case SUBMITTED:
        return "Preparing spin...";
      case REJECTED:
        return "Wheel spin unavailable.";
      case SETTLED_SERVER:
        return Html.fromHtml("<b>Good luck!</b><br/><small>The shark is glad you decided to spin.</small>");
      case SETTLED_BOTH:
        // For a free spin, the message also shows what the gold wheel would have paid, taken as
        // 100 times the reward; a reward of 50 is reported as 5000.
        if (isFreeSpin()) {
          return Html.fromHtml(String.format("<b>You won <font color='#388E3C'>%s</font>!</b><br/>" +
              "<small>You'd have won <b><font color='#388E3C'>%s</font></b> with the <b><font color='#C5B358'>Gold</font> Wheel.</small></b>",
            OddsUtil.formatCash(String.valueOf(spin.reward)).replace(".00", ""),
            OddsUtil.formatCash(String.valueOf(spin.reward * 100)).replace(".00", "")));
        } else {
          return Html.fromHtml(String.format("<b>You won <font color='#388E3C'>%s</font>!</b>" +
              "<br/><small>How about another?</small>",
            OddsUtil.formatCash(String.valueOf(spin.reward)).replace(".00", "")));
        }
      default:
        throw new IllegalStateException("Unimplemented WheelSpin getHelperText()");
    }
  }

  @Override
  protected void onStop() {
    // Detaches in the reverse order of onStart, so no snapshot reaches the views while the
    // activity is stopped.
    mRecyclerAdapter.stopListening();
    mSpinListener.remove();
    mUserListener.remove();
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    mBillingManager.destroy();
    super.onDestroy();
  }

  /**
   * The spin shown here is fixed by the launching intent. Both the listener and the SETTLED_BOTH
   * write use this id.
   */
  private String getSpinId() {
    return getIntent().getStringExtra("spinId");
  }

  @SuppressWarnings("unchecked")
  private ArrayList<Integer> potentialRewards() {
    return (ArrayList<Integer>) getIntent().getSerializableExtra("potentials");
  }

  private boolean isFreeSpin() {
    // If the extra is missing, the spin is treated as a free spin.
    return getIntent().getBooleanExtra("freebie", true);
  }

  /**
   * Launches the screen for an existing spin. The potentials are copied into an ArrayList because
   * that type can be passed as a Serializable extra and read back by potentialRewards.
   */
  public static void newInstance(Context context, String spinId, boolean freeSpin, List<Integer> potentials) {
    context.startActivity(new Intent(context, WheelActivity.class)
      .putExtra("freebie", freeSpin)
      .putExtra("potentials", new ArrayList<>(potentials))
      .putExtra("spinId", spinId));
  }

  @Override
  public void onBillingClientSetupFinished() {
    // Purchases are offered only after the billing client reports that setup has finished. Until
    // then, clicking respin does nothing.
    mRespinButton.setOnClickListener(v -> {
      AnalyticsUtil.sendAnalytic(this, "purchase_respin_clicked");
      mBillingManager.initiatePurchaseFlow("premium_spin", "inapp");
    });
  }

  @Override
  public void onConsumeFinished(String sku, String purchaseToken, int result) {
    // Result 0 is the billing library's OK response. Only a successfully consumed premium_spin
    // creates a new spin.
    if (result == 0) {
      if ("premium_spin".equals(sku)) {
        AnalyticsUtil.sendAnalytic(this, "purchased_respin",
          ImmutableMap.of("fromFreeSpin", String.valueOf(isFreeSpin())));

        Map<String, Object> purchase = new HashMap<>();
        purchase.put("sku", sku);
        purchase.put("type", "android-playstore");
        purchase.put("token", purchaseToken);
        purchase.put("userId", FirebaseAuth.getInstance().getUid());
        purchase.put("processed", false);

        WheelSpin spin = new WheelSpin();
        spin.freeSpin = false;
        // document() with no argument generates the id on the client, so the new spin id is known
        // before the batch is written and can be passed to the next screen.
        DocumentReference wheelSpinDoc = FirebaseFirestore.getInstance()
          .collection("wheelSpins")
          .document();
        spin.spinId = wheelSpinDoc.getId();
        spin.state = WheelSpin.State.SUBMITTED;
        spin.submittedEpoch = new Date();
        spin.userId = FirebaseAuth.getInstance().getUid();
        // A purchased respin always uses this fixed gold reward list instead of one provided by
        // the server.
        spin.potentialRewards = Arrays.asList(5000, 10000, 25000, 50000, 100000);

        // The batch writes the purchase record and the new spin together, so neither is stored
        // without the other. The commit is not awaited, so the new screen can open before the
        // write lands; it shows nothing until the spin document exists.
        WriteBatch batch = FirebaseFirestore.getInstance().batch();
        batch.set(FirebaseFirestore.getInstance().collection("purchases").document(), purchase);
        batch.set(wheelSpinDoc, spin);
        batch.commit();

        finish(); // replace this screen with one for the purchased spin

        newInstance(this, spin.spinId,false, spin.potentialRewards);
      }
    }
  }

  @Override
  public void onPurchasesUpdated(List<Purchase> purchases) {
    // Every purchase reported is consumed. Each one that succeeds comes back through
    // onConsumeFinished.
    for (Purchase purchase : purchases) {
      mBillingManager.consumeAsync(purchase.getSku(), purchase.getPurchaseToken());
    }
  }
}
