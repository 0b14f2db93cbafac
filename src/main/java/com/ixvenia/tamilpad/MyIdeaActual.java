/*
 * Shows one article from the local database, split into screen-sized pages, and remembers which
 * page the reader was on. onCreate opens the database, reads the saved page number and starts
 * CheckListData. That task runs readArticle off the UI thread to fill the static fields, then on
 * the UI thread converts the text, splits it into pages kept in hm and shows the saved page.
 * Swipes, the previous and next buttons and the page-number dialog all move currentPageNumber
 * within 1..hm.size(). Back saves that page and returns to MyIdeaMain, and delete removes the
 * article and returns there too.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MyIdeaActual extends Activity {


    String articleId;
    TextView articleauthor;
    TextView articletext;

    ScrollView scrollView;
    /**
     * Static so the background read in readArticle and the UI-thread rendering in onPostExecute
     * share the same values; they keep their previous contents until a read replaces them.
     */
    static String ideaid;
    static String ideaname;
    static String ideatext;
    static String ideaauthor;
    static String ideadate;
    static String  ideasubmitter;
    static String ideacommentscount;
    ImageView aplus;
    ImageView aminus;
    ImageView deleteicon;
    ImageView aprevpage;
    ImageView anextpage;
    ImageView gotopage;

    TamilWriterDatabaseHandler db;
    ProgressDialog dialog;
    String  username;
    List<IDEA> data;
    ListView listIdeas;
    String articleCategory;
    private PropertyInfo pi1;
    /**
     * Stays empty unless readArticle catches an exception, when it becomes "yes" and onPostExecute
     * shows an error toast instead of the article.
     */
    private String readException = "";
    AlertDialogManager alert = new AlertDialogManager();
    String responseText ="";
    TamilFontUtil tfUtil = new TamilFontUtil();
    /**
     * Pixel text size of articletext when the screen opens; the minus button never shrinks the
     * text below it.
     */
    float originalTextsize =0;
    float  textSize=0;
    String articleTitleDis ="";
    String articleTextDis ="";
    /**
     * Raw HashMap from Integer page number, starting at 1, to the CharSequence of that page;
     * filled once in onPostExecute, and its size is the page count shown as "n of size".
     */
    HashMap hm = new HashMap();
    /**
     * One-based index of the page on screen, and the value written back to the database on back
     * press.
     */
    int currentPageNumber=1;
    int navigateToPage = 0;
    String navigateToPageStr = "";
    /**
     * Page number read from the database for this article; onPostExecute uses it as the starting
     * page only when it is above 1 and no more than the page count.
     */
    int pageNumberInMemory = 1;

    int currentapiVersion = 0;
    /**
     * 1 on API levels above ICE_CREAM_SANDWICH_MR1, 2 on that level and below; 2 switches on the
     * Bamini typeface and conversion of the article text.
     */
    int currentapiindicator =1;




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myideaactual);

// Look up the AdView as a resource and load a request.
        AdView av = (AdView) findViewById(R.id.adView);

        AdRequest ar = new AdRequest.Builder().build();

        av.loadAd(ar);


        Typeface.createFromAsset(getAssets(), "fonts/Viththi.ttf");
        Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
        articleauthor =(TextView)findViewById(R.id.articleauthor);
       articletext =(TextView)findViewById(R.id.articletext);
        scrollView =(ScrollView)findViewById(R.id.scrollView);

        aplus =(ImageView)findViewById(R.id.aplus);
        aminus =(ImageView)findViewById(R.id.aminus);
        deleteicon =(ImageView)findViewById(R.id.deleteicon);
        aprevpage =(ImageView)findViewById(R.id.aprevpage);
        anextpage =(ImageView)findViewById(R.id.anextpage);
        gotopage =(ImageView)findViewById(R.id.gotopage);

        db = new TamilWriterDatabaseHandler(this);
        try {
            // A failure to create the database becomes an Error, which aborts the activity rather
            // than letting it run without data.
            db.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            db.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        currentapiVersion = Build.VERSION.SDK_INT;



        if (currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            currentapiindicator =1;
        }
        else{
            currentapiindicator =2;

        }

        if (currentapiindicator > 1){
            // Only on older API levels does the text view get the Bamini face, matching the
            // conversion applied to the text in onPostExecute.
            articletext.setTypeface(face1);
        }

        // Key of the article to show; readArticle, getMemory, the delete handler and the page save
        // in onBackPressed all use it.
        articleId =getIntent().getStringExtra("ideaid");


        // onPostExecute is posted to the main thread, so it cannot run until onCreate returns; the
        // size and saved page set below are therefore in place before the pages are built.
        new CheckListData().execute();

        // Taken before any plus or minus press, so it is the view's starting size in pixels.
        originalTextsize = articletext.getTextSize();

        // Reading the saved page after the task has started is still in time, for the reason given
        // where the task starts.
        pageNumberInMemory = db.getMemory(articleId);



        aplus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                if (articletext.getText().toString().trim().length() > 0){
                    // Caps growth at about 50 px, one pixel per press: from 48 a press gives 49,
                    // then 50, and further presses do nothing.
                    if (articletext.getTextSize() < 50){

                        textSize = (articletext.getTextSize()+1);
                        // The unit must be pixels because getTextSize returns pixels; the default
                        // unit would rescale the value.
                        articletext.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

                    }

                }


            }});

        aminus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                if (articletext.getText().toString().trim().length() > 0){
                    // From 45 with an original of 42, presses give 44, 43, 42, then stop.
                    if (articletext.getTextSize() > originalTextsize){

                        textSize = (articletext.getTextSize()-1);
                        articletext.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

                    }

                }

            }});

        deleteicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                if (articletext.getText().toString().trim().length() > 0){
                    new AlertDialog.Builder(MyIdeaActual.this)
                            .setIcon(R.drawable.success)
                            .setTitle("Delete?")
                            .setMessage("Do you want to remove this article from My Library?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                             int which) {

                                            // The article row goes, then MyIdeaMain is opened and
                                            // this screen finished, so back cannot return here;
                                            // onBackPressed is not run, so no page is saved.
                                            db.deleteArticle(articleId);
                                            Intent inten = new Intent(MyIdeaActual.this, MyIdeaMain.class);
                                            startActivity(inten);
                                            finish();
                                        }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }
                            ).show();


                }


            }});

        gotopage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (articletext.getText().toString().trim().length() > 0) {
                    // The dialog is offered only once page text is on screen, so hm has been
                    // filled.
                    showInputDialog();
                }
            }
        });


        articletext.setOnTouchListener(new OnSwipeTouchListener(){
                                           @Override
                                           public void onSwipeTop() {
                                           }
                                           @Override
                                           public void onSwipeRight() {
                                               // Going back stops at page 1; scrollTo resets the
                                               // scroll view to the top of the new page.
                                               if (currentPageNumber != 1){
                                                   currentPageNumber--;
                                                   scrollView.scrollTo(1,1);
                                                   // The int is autoboxed to an Integer, matching the
                                                   // keys put into hm in onPostExecute.
                                                   articletext.setText(hm.get(currentPageNumber).toString().trim());
                                                   articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b> " + hm.size()));
                                               }
                                           }

                                           @Override
                                           public void onSwipeLeft() {
                                               // Also covers an empty hm: with size 0 a left swipe
                                               // only shows the end toast.
                                               if (currentPageNumber >= hm.size()){
                                                   Toast.makeText(getApplicationContext(), "End of the Article", Toast.LENGTH_LONG).show();

                                               }
                                               else {
                                                   currentPageNumber++;
                                                   scrollView.scrollTo(1,1);
                                                   articletext.setText(hm.get(currentPageNumber).toString().trim());
                                                   articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b> " + hm.size()));

                                               }

                                           }
                                           @Override
                                           public void onSwipeBottom() {
                                           }
                                       });



        aprevpage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                // Same rule as the right swipe: page 1 is the lower bound.
                if (currentPageNumber != 1){
                    currentPageNumber--;
                    scrollView.scrollTo(1,1);
                    articletext.setText(hm.get(currentPageNumber).toString().trim());
                    articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b> " + hm.size()));
                }
            }});

        anextpage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {

                // Pages run up to hm.size(); at or past it the toast replaces the page change.
                if (currentPageNumber >= hm.size()){
                    Toast.makeText(getApplicationContext(), "End of the Article", Toast.LENGTH_LONG).show();

                }
                else {
                    currentPageNumber++;
                    scrollView.scrollTo(1, 1);
                    articletext.setText(hm.get(currentPageNumber).toString().trim());
                    articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b> " + hm.size()));
                }
            }});




    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    /**
     * Reads the article from the local database on the background thread.
     * It fills the static fields for onPostExecute to render. If no article is found, the fields
     * keep whatever values they already held. On any exception they are blanked and
     * readException is set to "yes", which makes onPostExecute show an error toast instead
     * of the text.
     */
    public void readArticle(){

        try{
            Article article = db.getParticularArticle(articleId);
            if (article !=null){
                ideaid = article.getArticleid();
                ideaname =article.getArticletitle();
                ideatext = article.getArticletext();
                ideaauthor = article.getArticleauthor();
                ideadate = article.getArticledate();
                ideasubmitter = article.getArticlesubmitter();

            }
        }
        catch(Exception e){

            ideaid = "";
            ideaname ="";
            ideatext = "";
            ideaauthor = "";
            ideadate = "";
            ideasubmitter = "";
            readException="yes";

        }


    }

    @Override
    public void  onBackPressed() {

        super.onBackPressed();
        // The page is saved only when article text is shown; after a failed read nothing is
        // written.
        if (articletext.getText().toString().trim().length() > 0){

            // The current page is saved through addMemory or updateMemory, chosen by checkMemory's
            // result. This must happen before db.close() below.
            if (db.checkMemory(articleId) == 1){

                db.addMemory(articleId, String.valueOf(currentPageNumber));
            }
            else{
                db.updateMemory(articleId, String.valueOf(currentPageNumber));
            }
        }
        db.close();
        Intent inten = new Intent(this, MyIdeaMain.class);
        startActivity(inten);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a progress dialog that is still showing before the window goes away.
        if(dialog != null && dialog.isShowing()) dialog.cancel();
        db.close();
    }



    /**
     * Runs the article read in the background behind a progress dialog, then splits and shows the
     * text on the UI thread.
     */
    public class CheckListData extends AsyncTask<Void, Void, Void> {
        @Override

        protected void onPreExecute() {
            // Kept in the field so onPostExecute and onDestroy can cancel it.
            dialog = ProgressDialog.show(MyIdeaActual.this, "", "Retrieving article..., please wait...", true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the database and static fields are touched here; all view work waits for
            // onPostExecute.
            readArticle();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (readException.trim().equalsIgnoreCase("yes")){
                if(dialog.isShowing()) dialog.cancel();
                Toast.makeText(getApplicationContext(), "Unknown Problem, Please try after sometime", Toast.LENGTH_LONG).show();

            }
            else{
                try {
                    // The title is always converted, whatever the API level, because it appears
                    // only in the toast drawn with the Bamini face.
                    articleTitleDis = tfUtil.convertTamilString(ideaname);

                    if (currentapiindicator > 1){
                        // Only on older API levels is the article body converted, to suit the
                        // Bamini face set on articletext in onCreate.
                        articleTextDis = tfUtil.convertTamilString(ideatext);
                    }
                    else{
                        articleTextDis = ideatext;
                    }

                    int tempPageNumber = 1;
                    // The pages are measured with the view's size and a copy of its paint at this
                    // moment. They do not follow the on-screen text size that the plus and minus
                    // buttons change later.
                    PageSplitter pageSplitter = new PageSplitter(articletext.getWidth(), articletext.getHeight(), 1, 0);
                    TextPaint textPaint = new TextPaint(articletext.getPaint());
                    pageSplitter.append(articleTextDis,textPaint);
                    List<CharSequence> pageList = pageSplitter.getPages();
                    Iterator itt = pageList.iterator();
                    if(itt.hasNext()){
                        while(itt.hasNext())
                        {
                            // Keys are numbered from 1 in list order, so three pages give keys 1,
                            // 2 and 3.
                            hm.put(tempPageNumber, itt.next());
                            tempPageNumber++;
                        }
                    }

                    if (pageNumberInMemory > 1){
                        // A saved page beyond the current count falls back to 1: saved 7 with 5
                        // pages shows page 1, "1 of 5", since the count depends on the view size
                        // and paint.
                        if (pageNumberInMemory > hm.size()){
                            pageNumberInMemory =1;
                        }
                        // With 5 pages and a saved 3, the screen opens on page 3 with "3 of 5".
                        currentPageNumber = pageNumberInMemory;
                        articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b> " + hm.size()));
                        articletext.setText(hm.get(currentPageNumber).toString());
                    }
                    else{
                        articleauthor.setText(Html.fromHtml("1 <b> of </b> " + hm.size()));
                        // With no pages, hm.get(1) is null and the exception goes to the catch
                        // below, leaving the text empty.
                        articletext.setText(hm.get(1).toString());
                    }



                }
                catch(Exception e){
                    if(dialog.isShowing()) dialog.cancel();
                }
                finally{
                    // Runs on both paths, so the progress dialog is closed whether or not paging
                    // succeeded.
                    if(dialog.isShowing()) dialog.cancel();
                }

                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
                // A fixed Tamil prefix, converted the same way as the title, is joined to
                // articleTitleDis; this toast shows even when paging failed.
                SpannableString efr = new SpannableString(tfUtil.convertTamilString("நீங்கள் படித்துக் கொண்டிருப்பது ") + articleTitleDis);
                // The Bamini face is applied over the whole toast text, the converted prefix
                // together with the converted title.
                efr.setSpan(new TypefaceSpan(face), 0, efr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Toast.makeText(getApplicationContext(), efr, Toast.LENGTH_LONG).show();

            }
        }


    }


    /**
     * Builds a dialog with a number field from input_dialog and moves to the typed page when OK is
     * pressed.
     */
    protected void showInputDialog() {

        // inflate the page number prompt
        LayoutInflater layoutInflater = LayoutInflater.from(MyIdeaActual.this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyIdeaActual.this);
        alertDialogBuilder.setView(promptView);

        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (editText.getText() != null ){
                                    navigateToPageStr = editText.getText().toString();
                                    boolean canProceed = false;
                                    // Empty input shows an error alert; non-numeric input such as
                                    // "abc" fails to parse and is silently ignored.
                                    if (navigateToPageStr !=null && navigateToPageStr.trim().length()>0){
                                        try {
                                            navigateToPage  = Integer.parseInt(navigateToPageStr);
                                            canProceed = true;
                                        } catch (NumberFormatException e)
                                        {

                                        }

                                    }
                                    else{
                                        alert.showAlertDialog(MyIdeaActual.this, "Error.", "Enter a valid page number", false);
                                    }
                                    if (canProceed){
                                        // The page must lie in 1..hm.size(): with 5 pages, "3"
                                        // shows page 3, while "0" or "9" gives the invalid toast.
                                        if (navigateToPage >0 && navigateToPage <=hm.size()){
                                            currentPageNumber = navigateToPage;
                                            scrollView.scrollTo(1, 1);
                                            articletext.setText(hm.get(currentPageNumber).toString().trim());
                                            articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));

                                        }
                                        else{
                                            Toast.makeText(getApplicationContext(), "Invalid Page Number", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Needed because the dialog is not cancelable, so only Cancel or
                                // OK close it.
                                dialog.cancel();
                            }
                        });


        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard for the number field as soon as the dialog appears.
        imm.showSoftInput(editText,InputMethodManager.SHOW_FORCED);



    }


}
