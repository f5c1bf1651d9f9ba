/*
 * Shows a hospital information screen for one of two app sections, chosen by the "key_my_hospital"
 * intent extra: "maternity" or "baby's_first_year". Two tab buttons switch between a WebView
 * showing a remote site, whose URL comes from shared preferences, and a WebView showing a bundled
 * asset HTML page. A third WebView replaces both tabs when the section's static-html preference is
 * false. The footer back, forward, refresh and share controls act on whichever view is showing,
 * chosen by isUrlButtonClicked. Each page-finished callback calls updateUi to re-enable the footer
 * icons, and navigation callbacks keep shareUrl current for the share dialog.
 */
package com.melveza.myER.myHospital;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class MyHospitalScreen extends Activity {

	/**
	 * urlWebview holds the remote site tab, htmlWebview holds the bundled page tab, and
	 * mOptionalWeb is the full-screen view used instead of both tabs when the static-html flag is
	 * off.
	 */
	WebView urlWebview, htmlWebview, mOptionalWeb;
	WebSettings urlSettings, htmlSettings, mOptionalWebSettings;
	Intent intent;
	String url, title;
	TextView urlTitle, html_text;
	String temp;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	Button backBtn, urlButton, htmlButton;
	ImageView backButton, forwardButton, refreshButton, shareButton;
	ProgressBar mSpinner;
	/**
	 * Overwritten by every loadUrl call with the result of the network check.
	 */
	Boolean networkavail = true;
	Util netCheck;
	/**
	 * Replaced in onCreate by the intent extra. Every section-specific branch compares it against
	 * exactly "maternity" or "baby's_first_year".
	 */
	String lastActivityName = "";
	/**
	 * Default links are overwritten in onCreate by the "maternityurl" or "bfyurl" preference
	 * before anything is loaded.
	 */
	String maternityUrlLink = "http://www.maternity-site.example";
	String maternityHtmlName = "Maternity.html";
	String babyUrlLink = "http://www.pediatrics-site.example";
	String babyHtmlName = "BFY.html";
	/**
	 * True while the remote-site tab is selected. The footer listeners, updateUi and the share
	 * dialog use it to pick urlWebview or htmlWebview.
	 */
	boolean isUrlButtonClicked = true;
	SharedPreferences sharedPreferences;
	LinearLayout urlLayout = null;
	LinearLayout buttonLayout = null;
	LinearLayout htmlLayout = null;
	
	/**
	 * The page most recently reached through navigation. "Open in browser" uses it as stored,
	 * while "Email link" first re-reads it from the visible view.
	 */
	String shareUrl;
	/**
	 * Passed to showDialog. onCreateDialog ignores the id and always builds the same option list.
	 */
	public static final int DIALOG_ID = 1;
	String mailSubject = "";

	/**
	 * These lists record every URL that the remote and local WebViewClients intercept, and they
	 * grow for the life of the activity.
	 */
	ArrayList<String> mWebviewUrls = new ArrayList<String>(); 
	ArrayList<String> mLocalHtmlUrls = new ArrayList<String>(); 
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. Requesting them after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.my_hospital_screen);

		urlWebview = (WebView) findViewById(R.id.url_webview);
		htmlWebview = (WebView) findViewById(R.id.html_webview);
		mOptionalWeb = (WebView) findViewById(R.id.url_webview_new);
		
		// The preferences file name is the package name plus "configuration". It supplies the
		// section URLs, the static-html and pdf flags, and the values used in the share email.
		sharedPreferences = getSharedPreferences(getPackageName() + "configuration", Context.MODE_PRIVATE);
		// doHtmllWebviewSettings later sets the scale again, to 120 and then 100, so this 75 does
		// not survive past that call.
		htmlWebview.setInitialScale(75);
		
		urlLayout = (LinearLayout)findViewById(R.id.url_webview_layout);
		htmlLayout = (LinearLayout)findViewById(R.id.html_webview_layout);
		buttonLayout= (LinearLayout)findViewById(R.id.button_parent);
		

		// Must be read before doUrlWebviewSettings runs, because that method only configures
		// mOptionalWeb when this value names one of the two sections.
		lastActivityName = getIntent().getStringExtra("key_my_hospital");
		doUrlWebviewSettings();
		doHtmllWebviewSettings();
		
		mSpinner=(ProgressBar)findViewById(R.id.progress_small_title);
		// Stays visible until a page-finished callback hides it.
		mSpinner.setVisibility(View.VISIBLE);
		
		
		backBtn = (Button) findViewById(R.id.UrlBackButton);
		backBtn.setOnClickListener(new BackButtonClickListener());

		backButton = (ImageView) findViewById(R.id.back);
		forwardButton = (ImageView) findViewById(R.id.forward);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		shareButton = (ImageView) findViewById(R.id.share);

		urlTitle = (TextView) findViewById(R.id.UrlTitle);
		urlTitle.setText("My Hospital");

		urlButton = (Button) findViewById(R.id.urlButton);
		htmlButton = (Button) findViewById(R.id.htmlButton);

		urlButton.setClickable(true);
		urlButton.setOnClickListener(new UrlHtmlButtonClickListener());

		htmlButton.setOnClickListener(new UrlHtmlButtonClickListener());

		urlButton.setClickable(true);
		
		// Starts on the remote-site tab, which matches isUrlButtonClicked being true.
		urlLayout.setVisibility(View.VISIBLE);
		htmlLayout.setVisibility(View.GONE);
		
		urlWebview.setVisibility(View.VISIBLE);
		htmlWebview.setVisibility(View.GONE);
		
		
		// Runs before anything has loaded, so both histories are empty and the back and forward
		// icons start disabled.
		updateUi();
		
		if (lastActivityName.equals("maternity")) {
			
			urlButton.setText("Find OB/GYN");

			htmlButton.setText("Maternity Services");

			mailSubject = "Maternity - My Hospital";
			
			maternityUrlLink = sharedPreferences.getString("maternityurl", "");
			shareUrl = maternityUrlLink;
			// loadUrl reads the static-html flag itself, so when "matstatichtml" is false the same
			// link is also loaded into mOptionalWeb.
			loadUrl(maternityUrlLink);
			System.out.println(" Mat url: "+maternityUrlLink);
			// The default of true means a missing key keeps the two-tab layout. Only an explicit
			// false hides the tabs and shows mOptionalWeb.
			if(! sharedPreferences.getBoolean("matstatichtml", true))
			{
				mOptionalWeb.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
				urlLayout.setVisibility(View.GONE);
				htmlLayout.setVisibility(View.GONE);
			}
		}

		// Mirrors the maternity branch using the "bfyurl" and "bfystatichtml" keys. The two names
		// are mutually exclusive, so at most one branch runs.
		if (lastActivityName.equals("baby's_first_year")) {
			
			urlButton.setText("Find Pediatrician");

			htmlButton.setText("Pediatric Services");

			mailSubject = "Baby's First Year - My Hospital";
			
			babyUrlLink = sharedPreferences.getString("bfyurl", "");
			loadUrl(babyUrlLink);
			shareUrl = babyUrlLink;
			
			if(! sharedPreferences.getBoolean("bfystatichtml", true))
			{
				mOptionalWeb.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
				urlLayout.setVisibility(View.GONE);
				htmlLayout.setVisibility(View.GONE);
			}
			
		}

		// When mOptionalWeb is visible, isUrlButtonClicked is still true, so the tab branch below
		// also runs. The hidden urlWebview therefore steps back as well whenever it has history.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("back clicked");

				mSpinner.setVisibility(View.VISIBLE);
				
				if (lastActivityName.equals("baby's_first_year") || lastActivityName.equals("maternity"))
				{
					if (mOptionalWeb.getVisibility() == View.VISIBLE) {
						if (mOptionalWeb.canGoBack()) {
							mOptionalWeb.goBack();
							shareUrl = mOptionalWeb.getUrl();
							
						}
					} 
				}
				
				if (isUrlButtonClicked) {
					System.out.println("showing url");
					if (urlWebview.canGoBack()) {
						urlWebview.goBack();
						shareUrl = urlWebview.getUrl();
					} 
				} else {
					System.out.println("showing html page");
					if (htmlWebview.canGoBack()) {
						System.out.println("html can go back");
						htmlWebview.goBack();
						shareUrl = htmlWebview.getUrl();
						System.out.println("url:"+htmlWebview.getUrl());
						
					} else {
						refreshButton.setEnabled(false);
						shareButton.setEnabled(false);

						refreshButton
								.setBackgroundResource(R.drawable.refresh_disable);
						shareButton
								.setBackgroundResource(R.drawable.share_disable);
						
						System.out.println("html can NOT go back");
						if (lastActivityName.equals("maternity")) {
							loadStaticHtml(maternityHtmlName);
						}

						if (lastActivityName.equals("baby's_first_year")) {
							loadStaticHtml(babyHtmlName);
						}
						
					}
				}
			}
		});
		

		// The spinner is shown only when a forward step actually happens, unlike back and refresh,
		// which always show it.
		forwardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (lastActivityName.equals("baby's_first_year") || lastActivityName.equals("maternity"))
				{
					if (mOptionalWeb.getVisibility() == View.VISIBLE) {
						if (mOptionalWeb.canGoForward()) {
							mSpinner.setVisibility(View.VISIBLE);
							mOptionalWeb.goForward();
							shareUrl = mOptionalWeb.getUrl();
							
						}
					}
				}
				
				if (isUrlButtonClicked) {
					if (urlWebview.canGoForward()) {
						mSpinner.setVisibility(View.VISIBLE);
						urlWebview.goForward();
						shareUrl = urlWebview.getUrl();
					}
				} else {
					if (htmlWebview.canGoForward())
					{
						mSpinner.setVisibility(View.VISIBLE);
						htmlWebview.goForward();
						shareUrl = htmlWebview.getUrl();
					}
				}
			}
		});

		// On the html tab, reload runs only with back history, so the first bundled page is never
		// reloaded from here.
		refreshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSpinner.setVisibility(View.VISIBLE);
				
				if (lastActivityName.equals("baby's_first_year") || lastActivityName.equals("maternity"))
				{
					if (mOptionalWeb.getVisibility() == View.VISIBLE) {
						mOptionalWeb.reload();
					}
				}
				
				if (isUrlButtonClicked) {
					urlWebview.reload();
				} else {
					if (htmlWebview.canGoBack()) {
						htmlWebview.reload();
					}
				}
			}
		});

		shareButton.setOnClickListener(new ShareButtonClickListener());

	}

	/**
	 * Walks the tree depth-first. It clears each background drawable's callback so it no longer
	 * points at its view, then empties each group after its children are handled. Any exception
	 * ends the walk silently.
	 */
	private void unbindDrawables(View view) {
	    try
	    {
	        if (view.getBackground() != null)
	        {
	            view.getBackground().setCallback(null);
	        }
	        if (view instanceof ViewGroup )
	        {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	            {
	                unbindDrawables(((ViewGroup) view).getChildAt(i));
	            }
	            ((ViewGroup) view).removeAllViews();
	        }
	    }
	    catch(Exception e)
	    {

	    }
	}
	
	/**
	 * The html view stays invisible until the page-finished callback in loadStaticHtml shows it.
	 * The scale ends at 100 whether or not the reflective call succeeds.
	 */
	private void doHtmllWebviewSettings() {
		htmlSettings = htmlWebview.getSettings();
		htmlSettings.setJavaScriptEnabled(true);

		htmlWebview.setInitialScale(120);

		htmlWebview.getSettings().setBuiltInZoomControls(true);
		htmlWebview.setVerticalScrollBarEnabled(false);
		htmlWebview.setHorizontalScrollBarEnabled(false);

		htmlWebview.setBackgroundColor(Color.TRANSPARENT);
		htmlSettings.setNeedInitialFocus(false);
		htmlSettings.setLightTouchEnabled(true);
		htmlWebview.setClickable(true);
		htmlWebview.setFocusable(true);

		htmlWebview.setVisibility(View.INVISIBLE);

		htmlSettings = htmlWebview.getSettings();
		// setLoadWithOverviewMode is looked up by reflection since older platforms lack it
		try {
			Class<?>[] setLoadWithOverviewModeSignature = { boolean.class };
			Method setLoadWithOverviewMode = htmlSettings.getClass()
					.getMethod("setLoadWithOverviewMode",
							setLoadWithOverviewModeSignature);
			setLoadWithOverviewMode.invoke(htmlSettings, true);
			htmlWebview.setInitialScale(100);
		} catch (NoSuchMethodException e) {
			htmlWebview.setInitialScale(100);
		} catch (InvocationTargetException ite) {

		} catch (IllegalAccessException ie) {

		}
		
	}
	
	/**
	 * Picks the WebView by tab. On the url tab only back and forward change. On the html tab,
	 * refresh and share follow history too, and the back check runs last, so it decides them. For
	 * example, a page with forward history but none behind ends with refresh and share disabled.
	 */
	public void updateUi() {

		if (isUrlButtonClicked) {
			if (urlWebview.canGoForward()) {
				forwardButton.setEnabled(true);
				forwardButton.setBackgroundResource(R.drawable.fwd);
				System.out.println("is url: can gofwd");
			} else {
				forwardButton.setEnabled(false);
				forwardButton.setBackgroundResource(R.drawable.fwd_disable);
				System.out.println("is url: cannot gofwd");
			}
		} else {
			if (htmlWebview.canGoForward()) {
				refreshButton.setEnabled(true);
				shareButton.setEnabled(true);

				refreshButton.setBackgroundResource(R.drawable.refresh);
				shareButton.setBackgroundResource(R.drawable.share);

				forwardButton.setEnabled(true);
				forwardButton.setBackgroundResource(R.drawable.fwd);
				System.out.println("html: can gofwd");
				
			} else {
				forwardButton.setEnabled(false);
				forwardButton.setBackgroundResource(R.drawable.fwd_disable);
				System.out.println("html: cannot gofwd");
			}
		}

		if (isUrlButtonClicked) {
			if (urlWebview.canGoBack()) {
				backButton.setEnabled(true);
				backButton.setBackgroundResource(R.drawable.footerback);
				System.out.println("is url: can goback");
			} else {
				backButton.setEnabled(false);
				backButton.setBackgroundResource(R.drawable.footerback_disable);
				System.out.println("is url: cannot goback");
			}
		} else {
			if (htmlWebview.canGoBack()) {
				refreshButton.setEnabled(true);
				shareButton.setEnabled(true);

				refreshButton.setBackgroundResource(R.drawable.refresh);
				shareButton.setBackgroundResource(R.drawable.share);

				backButton.setEnabled(true);
				backButton.setBackgroundResource(R.drawable.footerback);
				System.out.println("html: can goback");
				
			} else {
				refreshButton.setEnabled(false);
				shareButton.setEnabled(false);

				refreshButton
						.setBackgroundResource(R.drawable.refresh_disable);
				shareButton.setBackgroundResource(R.drawable.share_disable);

				backButton.setEnabled(false);
				backButton
						.setBackgroundResource(R.drawable.footerback_disable);
				System.out.println("html: cannot goback");
			}
		}
	}

	/**
	 * Configures mOptionalWeb only for the two known sections, then always configures urlWebview
	 * in the same way. Both views start invisible until a page-finished callback shows them.
	 */
	private void doUrlWebviewSettings() {
		System.out.println("<======== lastactivity: "+lastActivityName);
		if(lastActivityName.equals("baby's_first_year") || lastActivityName.equals("maternity"))
		{
			mOptionalWebSettings = mOptionalWeb.getSettings();
			mOptionalWebSettings.setJavaScriptEnabled(true);
			mOptionalWeb.getSettings().setBuiltInZoomControls(true);
			mOptionalWeb.setVerticalScrollBarEnabled(false);
			mOptionalWeb.setHorizontalScrollBarEnabled(false);
				
			mOptionalWeb.setVisibility(View.INVISIBLE);
				
			mOptionalWeb.setBackgroundColor(Color.TRANSPARENT);
			mOptionalWebSettings.setNeedInitialFocus(false);
			mOptionalWebSettings.setLightTouchEnabled(true);
			mOptionalWeb.setClickable(true);
			mOptionalWeb.setFocusable(true);	
				
			mOptionalWeb.setVisibility(View.INVISIBLE);
				
				
			mOptionalWebSettings = mOptionalWeb.getSettings();
			try {
				Class<?>[] setLoadWithOverviewModeSignature = { boolean.class };
				Method setLoadWithOverviewMode = mOptionalWebSettings.getClass()
						.getMethod("setLoadWithOverviewMode",
								setLoadWithOverviewModeSignature);
				setLoadWithOverviewMode.invoke(mOptionalWebSettings, true);
				System.out.println("<======== 1 ===========>");
			} catch (NoSuchMethodException e) {
				// When overview mode is unavailable, a very small initial scale of 8 is used
				// instead.
				mOptionalWeb.setInitialScale(8);
				System.out.println("<======== 2 ===========>");
			} catch (InvocationTargetException ite) {
				
			} catch (IllegalAccessException ie) {
					
			}
			// Wide viewport is enabled whatever the reflection outcome.
			mOptionalWeb.getSettings().setUseWideViewPort(true);
			
			System.out.println("<======== 3 ===========>");
		}
		
		urlSettings = urlWebview.getSettings();
		urlSettings.setJavaScriptEnabled(true);
		urlWebview.getSettings().setBuiltInZoomControls(true);
		urlWebview.setVerticalScrollBarEnabled(false);
		urlWebview.setHorizontalScrollBarEnabled(false);

		urlWebview.setVisibility(View.INVISIBLE);

		urlWebview.setBackgroundColor(Color.TRANSPARENT);
		urlSettings.setNeedInitialFocus(false);
		urlSettings.setLightTouchEnabled(true);
		urlWebview.setClickable(true);
		urlWebview.setFocusable(true);

		urlWebview.setVisibility(View.INVISIBLE);

		urlSettings = urlWebview.getSettings();
		try {
			Class<?>[] setLoadWithOverviewModeSignature = { boolean.class };
			Method setLoadWithOverviewMode = urlSettings.getClass()
					.getMethod("setLoadWithOverviewMode",
							setLoadWithOverviewModeSignature);
			setLoadWithOverviewMode.invoke(urlSettings, true);
		} catch (NoSuchMethodException e) {
			urlWebview.setInitialScale(8);
		} catch (InvocationTargetException ite) {
			
		} catch (IllegalAccessException ie) {
			
		}
		urlWebview.getSettings().setUseWideViewPort(true);
		
	}

	/**
	 * One listener class serves both tab buttons and tells them apart by comparing view ids.
	 */
	class UrlHtmlButtonClickListener implements OnClickListener {

		public void onClick(View v) {
			
			
			mSpinner.setVisibility(View.VISIBLE);
			
			
			if (v.getId() == urlButton.getId()) { 
				isUrlButtonClicked = true;
				
				mSpinner.setVisibility(View.VISIBLE);
				
				String selectedUrlLink = "";
				
				// The selected tab button is made non-clickable, so tapping it again does nothing
				// until the other tab is chosen.
				urlButton.setClickable(false);
				htmlButton.setClickable(true);

				urlWebview.setVisibility(View.VISIBLE);
				htmlWebview.setVisibility(View.GONE);
				
				urlLayout.setVisibility(View.VISIBLE);
				htmlLayout.setVisibility(View.GONE);
				
				refreshButton.setEnabled(true);
				shareButton.setEnabled(true);
				
				refreshButton.setBackgroundResource(R.drawable.refresh);
				shareButton.setBackgroundResource(R.drawable.share);

				urlButton
						.setBackgroundResource(R.drawable.growth_tracker_log_selected);
				htmlButton
						.setBackgroundResource(R.drawable.growth_tracker_graph_unselected);
				
				if (lastActivityName.equals("maternity")) {
					selectedUrlLink = maternityUrlLink;
					shareUrl  = maternityUrlLink;
				} else if (lastActivityName.equals("baby's_first_year")) {
					selectedUrlLink = babyUrlLink;
					shareUrl = babyUrlLink;
				}
				
				// The section link is reloaded only when the view has no back history. Returning
				// to the tab after browsing keeps the current page instead of jumping back to the
				// start.
				if (!urlWebview.canGoBack()) {
					loadUrl(selectedUrlLink);
					
				}
				updateUi();
			
			}

			else if (v.getId() == htmlButton.getId()) {
				
				// For maternity with "matpdfdata" true, the html tab never becomes selected. The
				// bundled PDF is opened in an external viewer and the tab state is left unchanged.
				if(lastActivityName.equals("maternity") && sharedPreferences.getBoolean("matpdfdata", false))
				{
					File pdfFilkePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Maternity.pdf");

					// Copy the bundled PDF to external storage on first use
					if(!pdfFilkePath.exists())
					{
						
						AssetManager mngr = getAssets();
						InputStream is;
						try {
							is = mngr.open("matpdf.pdf");
							// Reads the asset one byte at a time into a buffer that starts at 1024
							// bytes and grows as needed.
							ByteArrayBuffer baf = new ByteArrayBuffer(1024);
							BufferedInputStream bis = new BufferedInputStream(is, 1024);
							int current = 0;
							while ((current = bis.read()) != -1) {
								baf.append((byte) current);
							}

							byte[] bitmapdata = baf.toByteArray();
							// Names the same file as pdfFilkePath, built from the same directory
							// and name.
							File	file = new File(Environment.getExternalStorageDirectory(), "Maternity.pdf");	
						    try {
						       FileOutputStream fos = new FileOutputStream(file);
						       fos.write(bitmapdata);
						       fos.flush();
						       fos.close();
						    } catch (FileNotFoundException e) {
						        e.printStackTrace();
						    } catch (IOException e) {
						        e.printStackTrace();
						    }

						} catch (IOException e) {
							e.printStackTrace();
						}

					}
					
					// Checked again after the copy attempt, so a viewer is only started for a file
					// that is actually present.
					if(pdfFilkePath.exists())
					{
						Uri path = Uri.fromFile(pdfFilkePath);
						try {
						    Intent i = new Intent(Intent.ACTION_VIEW);
						    i.setDataAndType(path, "application/pdf");
						    MyHospitalScreen.this.startActivity(i);
						} catch (ActivityNotFoundException e) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
						    builder.setMessage("No PDF viewers found on the device. Please click OK to install Adobe Reader or click Cancel")
						    .setCancelable(true)
						    .setPositiveButton("OK",
						            new DialogInterface.OnClickListener() {
						                public void onClick(DialogInterface dialog, int id) {
						                    dialog.dismiss();
						                }
						            })
						    .setNegativeButton("Cancel",
						            new DialogInterface.OnClickListener() {
						                public void onClick(DialogInterface dialog, int id) {
						                    dialog.dismiss();
						                }
						            });
						    builder.create().show();
						}
					}
				}
				else {
					
				
				// Switches to the local tab and loads its bundled page.
				isUrlButtonClicked = false;
				
				urlWebview.setVisibility(View.GONE);
				htmlWebview.setVisibility(View.VISIBLE);
				
				urlLayout.setVisibility(View.GONE);
				htmlLayout.setVisibility(View.VISIBLE);
				
				String selectedHtmlFile = "";
				
				urlButton.setClickable(true);
				htmlButton.setClickable(false);

				urlButton
						.setBackgroundResource(R.drawable.growth_tracker_log_unselected);
				htmlButton
						.setBackgroundResource(R.drawable.growth_tracker_graph_selected);
				
				if (lastActivityName.equals("maternity")) {
					selectedHtmlFile = maternityHtmlName;
					// Captured before any load below, so it holds whatever the html view had
					// before this switch. The email option re-reads the URL in any case.
					shareUrl = htmlWebview.getUrl();
				} else if (lastActivityName.equals("baby's_first_year")) {
					selectedHtmlFile = babyHtmlName;
					shareUrl = htmlWebview.getUrl();
				}
				
				// As with the url tab, the bundled page is loaded only when there is no back
				// history, which keeps a page the user had browsed to.
				if (!htmlWebview.canGoBack()) {
					loadStaticHtml(selectedHtmlFile);
				}
				
				updateUi();
			}
			}
		}

	}
	
	
	public void loadStaticHtml(String fileName) {
		url = "file:///android_asset/" + fileName;
		htmlWebview.loadUrl(url);
		
		
		htmlWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				
				System.out.println("<===== url: "+url);
				// Drops the four-character "tel:" prefix and rebuilds the number, so "tel:5551234"
				// becomes "5551234" and then "tel:5551234" again. The dialer opens and true keeps
				// the WebView from navigating.
				if (url.startsWith("tel")) {
					
					String call_no = url.substring(4);
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ call_no)));
					
					System.out.println("htmlWebview update ui call 1");	
				} else if (url.startsWith("http") || url.startsWith("www.")
						|| url.startsWith("https:")) {
										
					// Web links open inside this view with wide viewport on, and refresh and share
					// are enabled because there is now a page to act on.
					view.getSettings().setUseWideViewPort(true);
					view.loadUrl(url);
					shareUrl = url;
					mLocalHtmlUrls.add(url);
					System.out.println("htmlWebview update ui call 2");	
					
					refreshButton.setEnabled(true);
					shareButton.setEnabled(true);

					refreshButton.setBackgroundResource(R.drawable.refresh);
					shareButton.setBackgroundResource(R.drawable.share);
									
				} else {
					// Any other scheme has the URL text loaded as HTML content. The method then
					// returns the base client's answer rather than true.
					view.loadData(url, "text/html", "utf-8");
					mLocalHtmlUrls.add(url);
					shareUrl = url;
					System.out.println("htmlWebview update ui call 3");	
					result = super.shouldOverrideUrlLoading(view, url);
				}

				return result;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mSpinner.setVisibility(View.VISIBLE);
				MyHospitalScreen.this.setProgressBarVisibility(true);
				// Local asset pages are laid out without the wide viewport
				if (url.startsWith("file:")) {
					view.getSettings().setUseWideViewPort(false);
				}
				super.onPageStarted(view, url, favicon);
			}

			// Runs for every finished page, so the footer state is recomputed after each
			// navigation on the html tab.
			@Override
			public void onPageFinished(WebView view, String url) {
				htmlWebview.setVisibility(View.VISIBLE);
				mSpinner.setVisibility(View.GONE);
				MyHospitalScreen.this.setProgressBarVisibility(false);
				updateUi();
				super.onPageFinished(view, url);
			}
		});
	}
	
	/**
	 * Loads nothing when the network check fails. The spinner shown in onCreate then stays visible
	 * because no page-finished callback runs.
	 */
	public void loadUrl(String siteToLoad) 
	{

		Context context = getApplicationContext();
		Util util = new Util();
		networkavail = util.IsNetworkAvailable(context);
		
		if (networkavail) {
			
			// When the current section's static-html flag is false, the same site is loaded into
			// mOptionalWeb as well as into urlWebview below.
			if((lastActivityName.equals("baby's_first_year") && (sharedPreferences.getBoolean("bfystatichtml", true) ==  false)) 
					|| (lastActivityName.equals("maternity") && (sharedPreferences.getBoolean("matstatichtml", true) ==  false)))
			{
				mOptionalWeb.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Phone links open the dialer. Every other link loads in mOptionalWeb and
						// becomes the share target, and returning true stops the default handling.
						if (url.startsWith("tel")) {
							String call_no = url.substring(4);
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
									+ call_no)));
							System.out.println("urlweb update ui call if");
						} else {
	
							mOptionalWeb.loadUrl(url);
							shareUrl = url;
							mWebviewUrls.add(url);
							System.out.println("urlweb update ui call else");
						}
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						MyHospitalScreen.this.setProgressBarVisibility(true);
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						mOptionalWeb.setVisibility(View.VISIBLE);
						MyHospitalScreen.this.setProgressBarVisibility(false);
						updateUi();
						super.onPageFinished(view, url);
						mSpinner.setVisibility(View.INVISIBLE);
					}
				});
				
				mOptionalWeb.loadUrl(siteToLoad);
			}
			
			// A fresh client replaces the old one on each call, for example when the url tab is
			// reselected with an empty history.
			urlWebview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Same rule as mOptionalWeb: "tel" links go to the dialer and all others stay
					// in urlWebview and update shareUrl.
					if (url.startsWith("tel")) {
						String call_no = url.substring(4);
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ call_no)));
						System.out.println("urlweb update ui call if");
					} else {

						urlWebview.loadUrl(url);
						shareUrl = url;
						mWebviewUrls.add(url);
						System.out.println("urlweb update ui call else");
					}
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					MyHospitalScreen.this.setProgressBarVisibility(true);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					urlWebview.setVisibility(View.VISIBLE);
					MyHospitalScreen.this.setProgressBarVisibility(false);
					updateUi();
					super.onPageFinished(view, url);
					mSpinner.setVisibility(View.INVISIBLE);
				}
			});
			urlWebview.loadUrl(siteToLoad);
			
		}
	}
	
 
	/**
	 * Opens the share option dialog. Activity-managed dialogs are created once by onCreateDialog
	 * and reused on later calls.
	 */
	public class ShareButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_ID);
		}
	}
	
	/**
	 * Closes the screen rather than navigating web history.
	 */
	public class BackButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Item positions map to the switch cases below: 0 is email, 1 is browser, 2 is cancel.
		final CharSequence[] items = { "Email link", "Open in browser", "Cancel" };
		Dialog dialog = new AlertDialog.Builder(MyHospitalScreen.this)
				.setTitle("Select an option")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							final Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/plain");
							try {
								
								// mOptionalWeb takes priority when visible. Otherwise the selected
								// tab's view supplies the URL.
								if (mOptionalWeb.getVisibility() == View.VISIBLE) {
									shareUrl = mOptionalWeb.getUrl();
								}
								else if (isUrlButtonClicked) {
									shareUrl = urlWebview.getUrl();
								} 
								else
								{
									shareUrl = htmlWebview.getUrl();
								}
									

								// This url field is shared with loadStaticHtml, which also assigns
								// it. Here it holds the share target.
								url = shareUrl;
								
								if (url != null) {
									
									// The body is HTML markup, and Html.fromHtml turns it into
									// styled text so the trailing part shows as a link. The
									// preference values fill in the link target and its text.
									String body = "URL: "
											+ url
											+ "<BR><BR><a href=\"https://market.android.com/details?id="
											+ sharedPreferences.getString(
													"packagename", "") + "\"> - "
											+ sharedPreferences.getString(
													"appsignature", "") + "</a>";
									
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
									emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
											Html.fromHtml(body));
									startActivity(Intent.createChooser(emailIntent,
											"Send mail..."));
								}
							} catch (Exception e) {
							}
							break;
						case 1:
							try {
								// Uses shareUrl as stored, without re-reading the visible view. A
								// null value does nothing.
								url = shareUrl;
								if (url != null) {
									 
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									
									MyHospitalScreen.this.startActivity(browserIntent);
								}
							} catch (Exception e) {
							}
							break;
						case 2:
							dialog.cancel();
							break;
						default:
							break;
						}
					}
				}).create();

		return dialog;
	}
	
	/**
	 * Clears the two tab views' caches, including disk files, then strips drawables and children
	 * from the root layout after the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		urlWebview.clearCache(true);
		htmlWebview.clearCache(true);

		super.onDestroy();
		unbindDrawables(findViewById(R.id.parentLayout));
	}

}
