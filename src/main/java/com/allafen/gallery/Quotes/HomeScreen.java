/*
 * Shows the full-screen main menu, whose buttons choose how quotes are listed. Most buttons play a
 * fade-in, store a mode number in AppPreferences with setAction, and start QuotesListActivity,
 * which branches on that number to load its list. The quote-of-the-day and favorites buttons first
 * show the shared interstitial from AdManager when one is loaded. In that case the list opens only
 * after the ad is dismissed or fails to show, and a new ad is requested either way. The number
 * button opens a dialog whose Find button is handled by PageNumberClickListener, and the author
 * button opens AuthorListActivity.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import base.BaseActivity;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.quotes.AppPreferences;
import app.quotes.PageNumberClickListener;

import app.decor.AdManager;

public class HomeScreen extends BaseActivity implements View.OnClickListener
{
    /**
     * Same instance as this activity; it serves as the context for AppPreferences and the number
     * dialog.
     */
    public HomeScreen homeActivity;
    public ImageView backButton, quoteOfTheDayButton, randomButton, numberButton, authorButton, searchButton,favoritesButton;
    /**
     * Holds the mode number that each button stores before navigating; QuotesListActivity reads it
     * back with getAction().
     */
    public AppPreferences modeController;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.home_screen);

        homeActivity = HomeScreen.this;
        modeController = new AppPreferences(homeActivity);

        // One bounce animation is shared by the six menu buttons; the back button is not animated.
        Animation animationBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        backButton = (ImageView) findViewById(R.id.btnBack);
        quoteOfTheDayButton = (ImageView) findViewById(R.id.btnQuoteOfTheDay);
        randomButton = (ImageView) findViewById(R.id.btnQuotesByRandom);
        numberButton = (ImageView) findViewById(R.id.btnQuotesByNumber);
        authorButton = (ImageView) findViewById(R.id.btnQuotesByAuthor);
        searchButton = (ImageView) findViewById(R.id.btnQuotesBySearch);
        favoritesButton = (ImageView) findViewById(R.id.btnQuotesByFavorites);

        backButton.setOnClickListener(this);
        quoteOfTheDayButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        numberButton.setOnClickListener(this);
        authorButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);

        quoteOfTheDayButton.startAnimation(animationBounce);
        randomButton.startAnimation(animationBounce);
        numberButton.startAnimation(animationBounce);
        authorButton.startAnimation(animationBounce);
        searchButton.startAnimation(animationBounce);
        favoritesButton.startAnimation(animationBounce);
    }

    /**
     * Starts the list with no extras, so the mode must already be stored with setAction before
     * each call.
     */
    public final void openQuotesList()
    {
        Intent intent = new Intent(HomeScreen.this, QuotesListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // A fresh fade-in is loaded on every click and played only on the button that was pressed.
        Animation animationFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        switch (v.getId())
        {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnQuoteOfTheDay:
                {
                quoteOfTheDayButton.startAnimation(animationFadein);

                // AdManager.interstitialAd is a static shared slot; null means no ad is ready yet.
                InterstitialAd interstitialAd_ = AdManager.interstitialAd;

                if (interstitialAd_ != null)
                {
                    final Activity activityContext = HomeScreen.this;
                    // The callback is set before show() so that dismissal and show-failure events
                    // reach it.
                    interstitialAd_.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            // After the ad closes, the next ad is requested, then action 1 is
                            // stored and the list opens. Navigation waits until the ad is gone.
                            AdManager.loadInterstitialAd(activityContext);
                            modeController.setAction(1);
                            openQuotesList();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show takes the same path as a dismissal, so the user still
                            // reaches the quote of the day.
                            Log.d("TAG", "The ad failed to show.");
                            // Called when fullscreen content failed to show.
                            AdManager.loadInterstitialAd(activityContext);
                            modeController.setAction(1);
                            openQuotesList();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Nothing navigates here, so the list does not open behind an ad that
                            // is still on screen.
                            Log.d("TAG", "The ad was shown.");
                            // Called when fullscreen content is shown.
                        }
                    });
                    interstitialAd_.show(activityContext);
                }
                else
                {
                    // No ad is loaded, so one is requested for the next tap and the list opens at
                    // once.
                    AdManager.loadInterstitialAd(HomeScreen.this);
                    modeController.setAction(1);
                    openQuotesList();
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }



                break;
            }

            case R.id.btnQuotesByRandom:
                randomButton.startAnimation(animationFadein);
                // Mode 2 makes QuotesListActivity load random quotes and show its refresh button.
                modeController.setAction(2);
                openQuotesList();
                break;
            case R.id.btnQuotesByNumber:
            {
                numberButton.startAnimation(animationFadein);
                // The number prompt is a dialog with no title, whose window background is made
                // transparent so only the layout's own drawing shows.
                final Dialog dialog = new Dialog(homeActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.number_dialog);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final EditText edtNumber = (EditText) dialog.findViewById(R.id.edtNumber);
                final ImageView btnFind = (ImageView) dialog.findViewById(R.id.btnFind);
                // The listener receives the activity, the input field and the dialog; reading the
                // number and navigating happen there.
                btnFind.setOnClickListener(new PageNumberClickListener(this, edtNumber,dialog));
                dialog.show();
                break;
            }
            case R.id.btnQuotesByAuthor:
                authorButton.startAnimation(animationFadein);
                // Mode 4 is stored, but AuthorListActivity is opened here instead of the quotes
                // list.
                modeController.setAction(4);
                Intent intent = new Intent(HomeScreen.this, AuthorListActivity.class);
                startActivity(intent);
                break;
            case R.id.btnQuotesByFavorites:
                {
                favoritesButton.startAnimation(animationFadein);

                // Same ad flow as the quote of the day, but action 6 is stored so the list loads
                // favorites.
                InterstitialAd interstitialAd_ = AdManager.interstitialAd;

                if (interstitialAd_ != null)
                {
                    final Activity activityContext = HomeScreen.this;
                    interstitialAd_.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(activityContext);
                            modeController.setAction(6);
                            openQuotesList();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            // Called when fullscreen content failed to show.
                            AdManager.loadInterstitialAd(activityContext);
                            modeController.setAction(6);
                            openQuotesList();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");

                            // Called when fullscreen content is shown.
                        }
                    });
                    interstitialAd_.show(activityContext);
                }
                else
                {
                    AdManager.loadInterstitialAd(HomeScreen.this);
                    modeController.setAction(6);
                    openQuotesList();

                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }



                break;
            }
            case R.id.btnQuotesBySearch:
                searchButton.startAnimation(animationFadein);
                // Mode 5 is the only mode in which QuotesListActivity leaves its search view
                // visible.
                modeController.setAction(5);
                openQuotesList();
                break;
        }
    }
}
