/*
 * Shows a pull-to-refresh list of free matches loaded from a server, and brings the stored login
 * session into line with the user's store subscriptions and the server's user record. onCreateView
 * builds the list, then LoadData and CheckLoginInfo run once the refresh layout is posted.
 * CheckLoginInfo binds the in-app billing service, and its connection callback runs
 * CheckSignFromGoogle, which maps owned subscriptions to user-app ids, writes a new session and
 * caches prices through GetPrice and SetPrice. After that, SaveGoogleLogin merges the server's ids
 * into the session, and banned or unapproved users are sent to the splash screen. userDto,
 * sessionManager and matchListFree are shared by all these callbacks, and userDto is reread from
 * SessionManager after every session write.
 */
package com.melneno.emperorbetting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melneno.emperorbetting.data.Const;
import com.melneno.emperorbetting.data.DividerItem;
import com.melneno.emperorbetting.data.EInAppType;
import com.melneno.emperorbetting.data.EUserAppIndex;
import com.melneno.emperorbetting.data.Match;
import com.melneno.emperorbetting.data.MatchAdapter;
import com.melneno.emperorbetting.data.RecyclerItemClickListener;
import com.melneno.emperorbetting.data.SessionManager;
import com.melneno.emperorbetting.data.UserAppDto;
import com.melneno.emperorbetting.data.UserDto;
import com.melneno.emperorbetting.data.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh listener, so a pull gesture on swipeRefreshLayout calls
 * onRefresh on this same instance.
 */
public class TabFree extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View mRootView;
    String TAG = "TAB1";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This single list is handed to every MatchAdapter that LoadData creates. It is cleared and
     * refilled in place, so the adapter sees new rows once notifyDataSetChanged is called.
     */
    private List<Match> matchListFree = new ArrayList<>();
    private RecyclerView recyclerViewFree;
    private MatchAdapter mAdapterFree;
    TextView tvEmptyRecyclerTodayFree;
    UserDto userDto;
    /**
     * Set from onServiceConnected to the ids and prices that CheckSignFromGoogle returns.
     */
    UserAppDto mUserAppDto;
    Context mContext;
    LinearLayout mLLFree;
    /**
     * Stays null until the billing binding connects, and is set back to null on disconnect.
     * CheckSignFromGoogle and GetPrice call it directly, so a null here ends in their catch
     * blocks.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    SessionManager sessionManager;
    /**
     * Comma-joined list of user-app ids. It is seeded from the session in onCreateView and
     * replaced by the merged list in SaveGoogleLogin.
     */
    private String UserAppIds;
    private int mRewardedId;
    /**
     * Kept so that loadRewardedVideoAd can remove the previous touch listener before adding a new
     * one. Without that, each reload would stack another listener and a single tap would run the
     * handler several times.
     */
    private RecyclerItemClickListener mItemClickListener;

    /**
     * An empty public no-arg constructor is required because the framework recreates fragments
     * through it.
     */
    public TabFree() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.tab_free, container, false);
        // The application context is used for toasts, service binding, Volley and the session, so
        // none of these calls keeps a reference to the activity itself.
        mContext = getActivity().getApplicationContext();
        sessionManager = new SessionManager(this.mContext);
        // The session is read once here. Later steps reassign userDto from sessionManager after
        // each createLoginSession so that they work on the stored version.
        userDto = sessionManager.getUserDetails();
        UserAppIds = userDto.getUserAppIds();

        tvEmptyRecyclerTodayFree = mRootView.findViewById(R.id.tvEmptyRecyclerTodayFree);
        RecyclerView.LayoutManager mLayoutManagerFree = new LinearLayoutManager(mContext);
        recyclerViewFree = mRootView.findViewById(R.id.recycler_viewFree);
        recyclerViewFree.setHasFixedSize(true);
        recyclerViewFree.setLayoutManager(mLayoutManagerFree);
        recyclerViewFree.addItemDecoration(new DividerItem(getContext(), LinearLayoutManager.VERTICAL));
        recyclerViewFree.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off and auto-measure is turned on so the list sizes itself to
        // its items inside the parent layout, rather than scrolling on its own.
        recyclerViewFree.setNestedScrollingEnabled(false);
        mLayoutManagerFree.setAutoMeasureEnabled(true);
        mLLFree = mRootView.findViewById(R.id.llFree);
        mLLFree.setVisibility(View.VISIBLE);

        // Users with no purchase get a white background on llFree. Users who have purchased keep
        // the layout's own background.
        if(userDto.isAnyPurchased()==false) {
            mLLFree.setBackgroundColor(Color.WHITE);
        }

        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the work until the layout is attached, so the setRefreshing(true) call in
        // LoadData actually shows the spinner. LoadData runs first, so the list request is queued
        // before the billing and session check starts. Any exception becomes a toast instead of
        // breaking view creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadData();
                    new CheckLoginInfo().execute();
                }
                catch (Exception ex)
                {
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        return mRootView;
    }

    /**
     * Installs a tap handler on the list, but only for users who have not purchased. It runs after
     * every successful list parse. Tapping a match flagged IsRewarded, while the T_FREE reward
     * flag is not yet stored, saves the flag, opens the store page and rebinds the rows. Once the
     * flag is stored, later taps do nothing.
     */
    private void loadRewardedVideoAd() {
        if(userDto.isAnyPurchased()==false) {
            // Removing the old listener first keeps exactly one handler attached, however many
            // times the list reloads.
            recyclerViewFree.removeOnItemTouchListener(mItemClickListener);
            recyclerViewFree.addOnItemTouchListener(mItemClickListener = new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes matchListFree directly, which holds because the adapter
                    // wraps that same list in the same order.
                    boolean isRewardedMatch = matchListFree.get(position).isRewarded();
                    boolean isRewarded = sessionManager.isRewarded(EUserAppIndex.T_FREE.getValue());

                    if (isRewardedMatch == true && isRewarded == false) {
                        sessionManager.createIsRewarded(EUserAppIndex.T_FREE.getValue());
                        OpenStore();
                        // The rows are rebound after the flag is saved, so the adapter draws them
                        // with the reward already recorded.
                        mAdapterFree.notifyDataSetChanged();
                    }
                }
            }));
        }
    }

    /**
     * Opens this app's own store listing, using the market scheme and the package name. The flags
     * open it as a separate task that is not kept in history. If no app handles the market scheme,
     * the ActivityNotFoundException falls back to the store's web page for the same package id,
     * which a browser can open.
     */
    void OpenStore()
    {
        Uri uri = Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName());
        Intent rater = new Intent(Intent.ACTION_VIEW, uri);

        rater.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(rater);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getApplicationContext().getPackageName())));
        }
    }

    /**
     * Checks the cached userDto first. A banned or not-yet-approved user is redirected to the
     * splash screen and the activity is closed, with no reload. Otherwise it repeats the same two
     * steps as the first load, and any exception is dropped silently.
     */
    @Override
    public void onRefresh() {
        try {
            if (userDto.isBanned() == true || userDto.isApprove() == false) {
                sessionManager.redirectToSplashScreen();
                getActivity().finish();
            } else {
                LoadData();
                new CheckLoginInfo().execute();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Builds a connection and starts binding to the billing service. bindService returns at once,
     * and onServiceConnected runs later on the main thread. That callback stores the binder in
     * mService and then runs CheckSignFromGoogle with the profile values captured here.
     * mServiceConn is kept so that CheckLoginInfo can unbind it.
     */
    void LoadService(final String displayName,final String eMail, final String imgUrl) {
        try {
            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name,
                                               IBinder service) {
                    mService = IInAppBillingService.Stub.asInterface(service);
                    mUserAppDto=CheckSignFromGoogle(displayName,eMail,imgUrl);
                }
            };

            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Setting the package makes the intent explicit, because Android rejects implicit
            // intents passed to bindService from API 21 on.
            serviceIntent.setPackage("com.android.vending");
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the list and attaches a fresh adapter, so the old rows disappear while the request is
     * in flight. It then POSTs the user's details and fills matchListFree from the reply. Every
     * path through the callbacks turns the spinner back off, whether the parse succeeds, the JSON
     * is malformed or a network error occurs.
     */
    void LoadData() {
        swipeRefreshLayout.setRefreshing(true);
        matchListFree.clear();
        mAdapterFree = new MatchAdapter(matchListFree, mContext,EUserAppIndex.T_FREE, userDto.isAnyPurchased());
        recyclerViewFree.setHasFixedSize(true);
        recyclerViewFree.setAdapter(mAdapterFree);

        JSONObject json = new JSONObject();
        String url = Const.ListMatchGMUrl;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // The connectivity check only shows a warning. The request is queued either way, and
            // if it fails, Volley's error listener stops the spinner.
            if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            } else {
                Toast.makeText(mContext, "There is no active network connection!", Toast.LENGTH_LONG).show();
            }

            // Request body: the T_FREE index, the session user id, a fixed deviceId string and the
            // shared Const.TOKEN.
            json.put("userAppIndex", EUserAppIndex.T_FREE.getValue());
            json.put("userId", userDto.getId());
            json.put("deviceId","device");
            json.put("token",Const.TOKEN);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Expects a body of the form {"ListMatchGMResult": {"Result", "Datas",
                        // "Message"}}. Any missing key throws JSONException, which is handled by
                        // the catch block at the end.
                        JSONObject jsonObject = response.getJSONObject("ListMatchGMResult");
                        Boolean result = jsonObject.getBoolean("Result");
                        if (result == true) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Datas");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject matchJson = jsonArray.getJSONObject(i);
                                    // TheBet is read as text to allow three states. An empty
                                    // value, or the text "null" (which org.json's getString
                                    // returns for a JSON null), gives null. Exactly "true" gives
                                    // true, and any other text gives false. For example, "false"
                                    // gives false and a JSON null gives null.
                                    String theBetStr = matchJson.getString("TheBet");
                                    Boolean theBet = null;
                                    if (theBetStr != null && !theBetStr.isEmpty() && !theBetStr.equals("null"))
                                        theBet = theBetStr.equals("true");

                                    // Arguments are passed by position in Match's constructor
                                    // order. getInt and getString throw on a missing key, so one
                                    // malformed item stops the loop. Items already added stay in
                                    // the list and are redrawn by the catch block.
                                    Match m = new Match(mContext,
                                            matchJson.getInt("Id"),
                                            matchJson.getInt("GroupIndex"),
                                            matchJson.getInt("UserAppId"),
                                            matchJson.getString("SecurityCode"),
                                            matchJson.getString("FlagUrl"),
                                            matchJson.getInt("FlagNo"),
                                            matchJson.getString("LigNameTR"),
                                            matchJson.getString("LigNameEN"),
                                            matchJson.getString("TeamName"),
                                            matchJson.getString("MatchCode"),
                                            matchJson.getString("MatchResult"),
                                            matchJson.getString("Hour"),
                                            matchJson.getString("Rate"),
                                            matchJson.getString("Score"),
                                            theBet,
                                            matchJson.getString("TheBetClass"),
                                            matchJson.getString("DayName"),
                                            matchJson.getBoolean("IsRewarded")
                                    );

                                    matchListFree.add(m);
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "Server is not responded. Please try again or let us know. We will fix it and make it faster.", Toast.LENGTH_LONG).show();
                        }

                        // Runs even when Result is false, so the cleared list is redrawn as empty.
                        mAdapterFree.notifyDataSetChanged();

                        // A non-empty server Message replaces the empty-state text. If the key is
                        // absent, getString throws and the code jumps to the catch block, which
                        // stops the spinner but skips the visibility switch and the tap handler.
                        String Message = jsonObject.getString("Message");
                        if (Message != null) {
                            if (Message.length() > 0) {
                                tvEmptyRecyclerTodayFree.setText(Message);
                            }
                        }

                        // With no matches, the text is shown and the list hidden. Otherwise a
                        // fixed text is written to the empty-state view and then hidden along with
                        // it, and the list is shown.
                        if (matchListFree.isEmpty()) {
                            tvEmptyRecyclerTodayFree.setVisibility(View.VISIBLE);
                            recyclerViewFree.setVisibility(View.GONE);
                        } else {
                            tvEmptyRecyclerTodayFree.setText("DEAR FAMILY MEMBER.You can have a FULL TRUST ON US. Let us to decide for u and together lets WIN MORE...");
                            tvEmptyRecyclerTodayFree.setVisibility(View.GONE);
                            recyclerViewFree.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerViewFree.setNestedScrollingEnabled(false);
                        // The tap handler is rebuilt after every successful parse, so it always
                        // reads the current list and purchase state.
                        loadRewardedVideoAd();
                    } catch (JSONException ex) {
                        mAdapterFree.notifyDataSetChanged();
                        Toast.makeText(mContext, "Server is not responded. Please try again or let us know. We will fix it and make it faster.", Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, only the spinner is stopped. The list stays
                    // cleared and no message is shown.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // Volley delivers both listeners on the main thread, which lets them touch views
            // directly.
            VolleySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            // Catches JSONException from the put calls and anything thrown while building or
            // queueing the request.
            Toast.makeText(mContext, "There is a connection problem.Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs from onServiceConnected. It asks the billing service (API version 3, type "subs") for
     * owned subscriptions and builds an id list that always starts with T_FREE. Each owned product
     * id matches at most one of the four if-chains. For example, owning e_vip_yearly and
     * e_htft_monthly gives [T_FREE, T_VIP_SMART_YEAR, T_HTFT_SMART_MONTH] values. The joined ids
     * are saved in a new login session, then prices are cached. Any failure, such as a null
     * mService, prints a stack trace and returns the dto as filled so far.
     */
    UserAppDto CheckSignFromGoogle(String name,String eMail,String imgUrl) {
        UserAppDto mUserAppDto = new UserAppDto();
        try {
            // The sixteen product ids are four families times four periods. The same list is later
            // sent in querySkusPrices for the price lookup.
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("e_vip_monthly");
            skuList.add("e_vip_three_monthly");
            skuList.add("e_vip_six_monthly");
            skuList.add("e_vip_yearly");
            skuList.add("e_premium_monthly");
            skuList.add("e_premium_three_monthly");
            skuList.add("e_premium_six_monthly");
            skuList.add("e_premium_yearly");
            skuList.add("e_htft_monthly");
            skuList.add("e_htft_three_monthly");
            skuList.add("e_htft_six_monthly");
            skuList.add("e_htft_yearly");
            skuList.add("e_correctscore_monthly");
            skuList.add("e_correctscore_three_monthly");
            skuList.add("e_correctscore_six_monthly");
            skuList.add("e_correctscore_yearly");

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            // A null continuation token asks the service for the first page of purchases.
            String continuationToken = null;

            List<Integer> userAppIdList=new ArrayList<>();
            userAppIdList.add(EInAppType.T_FREE.getValue());

            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), "subs", continuationToken);
            // A response code of 0 means success in the billing API. On any other code, the list
            // keeps only T_FREE.
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                // The purchase-data list and the item list are parallel. The loop runs over the
                // data list's size and reads the product id at the same index in the item list.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String per = ownedSkus.get(i);
                    if (per.equals("e_vip_yearly")) {
                        userAppIdList.add(EInAppType.T_VIP_SMART_YEAR.getValue());
                    } else if (per.equals("e_vip_six_monthly")) {
                        userAppIdList.add(EInAppType.T_VIP_SMART_SIX_MONTH.getValue());
                    } else if (per.equals("e_vip_three_monthly")) {
                        userAppIdList.add(EInAppType.T_VIP_SMART_THREE_MONTH.getValue());
                    } else if (per.equals("e_vip_monthly")) {
                        userAppIdList.add(EInAppType.T_VIP_SMART_MONTH.getValue());
                    }

                    if (per.equals("e_premium_yearly")) {
                        userAppIdList.add(EInAppType.T_PREMIUM_SMART_YEAR.getValue());
                    } else if (per.equals("e_premium_six_monthly")) {
                        userAppIdList.add(EInAppType.T_PREMIUM_SMART_SIX_MONTH.getValue());
                    } else if (per.equals("e_premium_three_monthly")) {
                        userAppIdList.add(EInAppType.T_PREMIUM_SMART_THREE_MONTH.getValue());
                    } else if (per.equals("e_premium_monthly")) {
                        userAppIdList.add(EInAppType.T_PREMIUM_SMART_MONTH.getValue());
                    }

                    if (per.equals("e_htft_yearly")) {
                        userAppIdList.add(EInAppType.T_HTFT_SMART_YEAR.getValue());
                    } else if (per.equals("e_htft_six_monthly")) {
                        userAppIdList.add(EInAppType.T_HTFT_SMART_SIX_MONTH.getValue());
                    } else if (per.equals("e_htft_three_monthly")) {
                        userAppIdList.add(EInAppType.T_HTFT_SMART_THREE_MONTH.getValue());
                    } else if (per.equals("e_htft_monthly")) {
                        userAppIdList.add(EInAppType.T_HTFT_SMART_MONTH.getValue());
                    }

                    if (per.equals("e_correctscore_yearly")) {
                        userAppIdList.add(EInAppType.T_CORRECTSCORE_SMART_YEAR.getValue());
                    } else if (per.equals("e_correctscore_six_monthly")) {
                        userAppIdList.add(EInAppType.T_CORRECTSCORE_SMART_SIX_MONTH.getValue());
                    } else if (per.equals("e_correctscore_three_monthly")) {
                        userAppIdList.add(EInAppType.T_CORRECTSCORE_SMART_THREE_MONTH.getValue());
                    } else if (per.equals("e_correctscore_monthly")) {
                        userAppIdList.add(EInAppType.T_CORRECTSCORE_SMART_MONTH.getValue());
                    }
                }
            }

            // Ids are joined with commas, for example "a,b,c", which is the same format
            // SaveGoogleLogin later splits on.
            String userAppIds=TextUtils.join(",", userAppIdList);
            mUserAppDto.setUserAppIds(userAppIds);

            // Keeps the session's id and app name, and passes name as both of the first two name
            // fields. In the positions that SaveGoogleLogin fills from IsApprove and IsBanned,
            // this passes true and false.
            UserDto mUserDto = new UserDto(userDto.getId(),name,name,eMail,true,userDto.getUserAppName(),"",false,"","",userAppIds,true,"",imgUrl,false,true,"");
            sessionManager.createLoginSession(mUserDto);
            // userDto is reread so that onPostExecute and later refreshes check the session just
            // written.
            userDto = sessionManager.getUserDetails();

            Bundle querySkusPrices = new Bundle();
            querySkusPrices.putStringArrayList("ITEM_ID_LIST", skuList);
            // The price steps have their own try, so a failure there still leaves the ids returned
            // and the session already saved.
            try{
                GetPrice(mUserAppDto, querySkusPrices);
                SetPrice(mUserAppDto);
            }
            catch (Exception ex) {
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return mUserAppDto;
    }

    /**
     * Runs only while prices are not yet cached. It asks getSkuDetails about the sixteen products.
     * Each DETAILS_LIST entry is JSON holding productId and price, and the price text goes to the
     * matching setter. Unknown products are ignored. Null, remote and JSON failures are dropped,
     * which leaves those prices unset, so SetPrice does not mark the cache as complete and the
     * next run asks again.
     */
    void GetPrice(UserAppDto mUserAppDto,Bundle querySkusPrices) {
        if (sessionManager.isPriceSet() == false) {
            try {
                Bundle skuPrices = mService.getSkuDetails(3, mContext.getPackageName(), "subs", querySkusPrices);
                int response = skuPrices.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> skuPricesJsonList = skuPrices.getStringArrayList("DETAILS_LIST");

                    for (String thisResponse : skuPricesJsonList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");

                        if (sku.equals("e_vip_monthly")) {
                            mUserAppDto.setVIPPriceMonth(price);
                        } else if (sku.equals("e_vip_three_monthly"))
                            mUserAppDto.setVIPPriceThreeMonth(price);
                        else if (sku.equals("e_vip_six_monthly"))
                            mUserAppDto.setVIPPriceSixMonth(price);
                        else if (sku.equals("e_vip_yearly"))
                            mUserAppDto.setVIPPriceYear(price);

                        if (sku.equals("e_premium_monthly"))
                            mUserAppDto.setPREMIUMPriceMonth(price);
                        else if (sku.equals("e_premium_three_monthly"))
                            mUserAppDto.setPREMIUMPriceThreeMonth(price);
                        else if (sku.equals("e_premium_six_monthly"))
                            mUserAppDto.setPREMIUMPriceSixMonth(price);
                        else if (sku.equals("e_premium_yearly"))
                            mUserAppDto.setPREMIUMPriceYear(price);

                        if (sku.equals("e_htft_monthly"))
                            mUserAppDto.setHTFTPriceMonth(price);
                        else if (sku.equals("e_htft_three_monthly"))
                            mUserAppDto.setHTFTPriceThreeMonth(price);
                        else if (sku.equals("e_htft_six_monthly"))
                            mUserAppDto.setHTFTPriceSixMonth(price);
                        else if (sku.equals("e_htft_yearly"))
                            mUserAppDto.setHTFTPriceYear(price);

                        if (sku.equals("e_correctscore_monthly"))
                            mUserAppDto.setCORRECTSCOREPriceMonth(price);
                        else if (sku.equals("e_correctscore_three_monthly"))
                            mUserAppDto.setCORRECTSCOREPriceThreeMonth(price);
                        else if (sku.equals("e_correctscore_six_monthly"))
                            mUserAppDto.setCORRECTSCOREPriceSixMonth(price);
                        else if (sku.equals("e_correctscore_yearly"))
                            mUserAppDto.setCORRECTSCOREPriceYear(price);
                    }
                }
            } catch (NullPointerException ex) {
            } catch (RemoteException ex) {
            } catch (JSONException ex) {
            }
        }
    }

    /**
     * Writes each price that passes the null/empty check into the session, keyed by product id.
     * The cache flag is created only if all sixteen checks pass. For example, if 15 of 16 details
     * come back, those 15 are stored, the flag is not set, and GetPrice queries again next time.
     */
    void SetPrice(UserAppDto mUserAppDto){
        if (sessionManager.isPriceSet() == false) {
            boolean isPriceSet=true;
            if (mUserAppDto.getVIPPriceMonth() != null && mUserAppDto.getVIPPriceMonth() != "")
                sessionManager.createPriceUserAppId("e_vip_monthly", mUserAppDto.getVIPPriceMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getVIPPriceThreeMonth() != null && mUserAppDto.getVIPPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("e_vip_three_monthly", mUserAppDto.getVIPPriceThreeMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getVIPPriceSixMonth() != null && mUserAppDto.getVIPPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("e_vip_six_monthly", mUserAppDto.getVIPPriceSixMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getVIPPriceYear() != null && mUserAppDto.getVIPPriceYear() != "")
                sessionManager.createPriceUserAppId("e_vip_yearly", mUserAppDto.getVIPPriceYear());
            else
                isPriceSet=false;

            if (mUserAppDto.getPREMIUMPriceMonth() != null && mUserAppDto.getPREMIUMPriceMonth() != "")
                sessionManager.createPriceUserAppId("e_premium_monthly", mUserAppDto.getPREMIUMPriceMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getPREMIUMPriceThreeMonth() != null && mUserAppDto.getPREMIUMPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("e_premium_three_monthly", mUserAppDto.getPREMIUMPriceThreeMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getPREMIUMPriceSixMonth() != null && mUserAppDto.getPREMIUMPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("e_premium_six_monthly", mUserAppDto.getPREMIUMPriceSixMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getPREMIUMPriceYear() != null && mUserAppDto.getPREMIUMPriceYear() != "")
                sessionManager.createPriceUserAppId("e_premium_yearly", mUserAppDto.getPREMIUMPriceYear());
            else
                isPriceSet=false;

            if (mUserAppDto.getHTFTPriceMonth() != null && mUserAppDto.getHTFTPriceMonth() != "")
                sessionManager.createPriceUserAppId("e_htft_monthly", mUserAppDto.getHTFTPriceMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getHTFTPriceThreeMonth() != null && mUserAppDto.getHTFTPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("e_htft_three_monthly", mUserAppDto.getHTFTPriceThreeMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getHTFTPriceSixMonth() != null && mUserAppDto.getHTFTPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("e_htft_six_monthly", mUserAppDto.getHTFTPriceSixMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getHTFTPriceYear() != null && mUserAppDto.getHTFTPriceYear() != "")
                sessionManager.createPriceUserAppId("e_htft_yearly", mUserAppDto.getHTFTPriceYear());
            else
                isPriceSet=false;

            if (mUserAppDto.getCORRECTSCOREPriceMonth() != null && mUserAppDto.getCORRECTSCOREPriceMonth() != "")
                sessionManager.createPriceUserAppId("e_correctscore_monthly", mUserAppDto.getCORRECTSCOREPriceMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getCORRECTSCOREPriceThreeMonth() != null && mUserAppDto.getCORRECTSCOREPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("e_correctscore_three_monthly", mUserAppDto.getCORRECTSCOREPriceThreeMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getCORRECTSCOREPriceSixMonth() != null && mUserAppDto.getCORRECTSCOREPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("e_correctscore_six_monthly", mUserAppDto.getCORRECTSCOREPriceSixMonth());
            else
                isPriceSet=false;

            if (mUserAppDto.getCORRECTSCOREPriceYear() != null && mUserAppDto.getCORRECTSCOREPriceYear() != "")
                sessionManager.createPriceUserAppId("e_correctscore_yearly", mUserAppDto.getCORRECTSCOREPriceYear());
            else
                isPriceSet=false;

            if(isPriceSet==true)
                sessionManager.createIsPriceSet();
        }
    }

    /**
     * POSTs the profile and, on Result true, builds a UserDto from Data. It then merges the id
     * lists: session ids first, in order, followed by server ids not already present. For example,
     * old "1,3" and new "3,7" give "1,3,7". The merged list is stored in UserAppIds and in the
     * session. On Result false, the server's Message is shown instead.
     */
    void SaveGoogleLogin(int Id,String name,String eMail,String imgUrl) {
        try {
            JSONObject json = new JSONObject();
            String url = Const.SaveGoogleLoginGMUrl;

            json.put("deviceId", "device");
            json.put("name", name);
            json.put("eMail",eMail);
            json.put("imgUrl",imgUrl);
            json.put("token", Const.TOKEN);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("SaveGoogleLoginGMResult");
                        boolean result = jsonObject.getBoolean("Result");
                        if (result == true) {
                            jsonObject = jsonObject.getJSONObject("Data");
                            UserDto mUserDto = new UserDto(jsonObject.getInt("UserId"),jsonObject.getString("Name"),jsonObject.getString("Surname"),jsonObject.getString("EMail"),jsonObject.getBoolean("IsApprove"),"","",false,"","",jsonObject.getString("UserAppIds"), true,jsonObject.getString("Message"),jsonObject.getString("ImgUrl"),jsonObject.getBoolean("IsBanned"),false,"");

                            String[] oldUserAppId=userDto.getUserAppIds().split(",");
                            String[] newUserAppId=mUserDto.getUserAppIds().split(",");
                            List<Integer> userAppIdList=new ArrayList<>();
                            for (String val: oldUserAppId) {
                                userAppIdList.add(Integer.parseInt(val));
                            }

                            for (String val: newUserAppId) {
                                if (!userAppIdList.contains(Integer.parseInt(val)))
                                    userAppIdList.add(Integer.parseInt(val));
                            }

                            UserAppIds=TextUtils.join(",", userAppIdList);
                            mUserDto.setUserAppIds(UserAppIds);

                            sessionManager.createLoginSession(mUserDto);
                            userDto = sessionManager.getUserDetails();
                        }else Toast.makeText(mContext,jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Each listed Volley error type shows the same toast, and any other error type
                    // shows nothing.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            VolleySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * doInBackground only starts the billing binding off the main thread. onPostExecute then runs
     * on the main thread: it queues SaveGoogleLogin, whose reply arrives later, unbinds the
     * service, and checks ban and approval flags on userDto as it stands at that moment.
     */
    public class CheckLoginInfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            LoadService(userDto.getName(),userDto.geteMail(),userDto.getImgUrl());
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(Void result) {
            try {
                SaveGoogleLogin(userDto.getId(),userDto.getName(),userDto.geteMail(),userDto.getImgUrl());
                try {
                    // unbindService throws if the connection is not registered, and that case is
                    // shown as a toast rather than skipping the ban check below.
                    mContext.unbindService(mServiceConn);
                }
                catch (Exception ex) {
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                // A ban takes precedence over missing approval when choosing the message. Either
                // case sends the user to the splash screen and closes the activity. The outer
                // catch drops any exception, including a null activity once the fragment is
                // detached.
                if(userDto.isBanned()==true || userDto.isApprove()==false){
                    String s;
                    if(userDto.isBanned()==true)
                        s="Your account has been banned.";
                    else s="Your account has not been approved yet.";
                    Toast.makeText(mContext,s+ " Please contact us here : help@tips.example", Toast.LENGTH_LONG).show();
                    sessionManager.redirectToSplashScreen();
                    getActivity().finish();
                }
            }
            catch (Exception ex)
            {

            }
        }
    }
}
