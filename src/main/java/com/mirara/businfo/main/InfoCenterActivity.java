/*
 * Shows one news article or one user topic in a WebView page and lets the reader comment on,
 * forward, collect and resize it. For an article, onCreate loads a template page. When that page
 * finishes, the handler starts getInfo, whose worker thread fetches the content, fills bean and
 * posts message 0. The handler then pushes the text into the page by calling the page's
 * setContentText script. For a topic or bus-trading entry, the data comes in the intent, so the
 * finished page posts message 0 directly. Worker threads only write fields and post messages, and
 * all view and dialog work happens on the UI thread.
 */
package com.mirara.businfo.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirara.businfo.dao.MyCollectionDao;
import com.mirara.businfo.domain.InfoContentBean;
import com.mirara.businfo.domain.InfoTopicBean;
import com.mirara.businfo.util.HttpFormUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoCenterActivity extends BaseActivity {

    private WebView wvHtml;
    private WebSettings settings;
    /**
     * Text size step from 1 (smallest) to 5 (largest), kept in step with settings so the size
     * buttons move one step at a time.
     */
    private int fontSize = 1;
    private Animation animationLeftIn, animationLeftOut, animationRightIn, animationRightOut;
    private LinearLayout llBottom;
    private LinearLayout llPinglun;
    private TextView tvTitle;
    private String infoTitle;
    /**
     * Intent extra that chooses the mode: null for a server-fetched article, "topic" or
     * "bustrading" for a bean passed in the intent.
     */
    private String type;
    /**
     * Id sent to the server for fetching and commenting. It comes from the intent extra in article
     * mode, or from the bean's list id in the other modes.
     */
    private String articleId;
    private MyCollectionDao dao;
    /**
     * Comment text typed by the user; doDiscuss replaces it with its GBK URL-encoded form before
     * sending.
     */
    private String disContent;
    /**
     * Written by the doDiscuss worker thread together with status before it posts message 1, then
     * read by the handler to choose the toast.
     */
    private String error;
    /**
     * Shown before every request and dismissed by message 0, 1 or 3.
     */
    private ProgressDialog pd;
    private String status;
    private String title = "资讯内容";
    /**
     * Created with the activity on the main thread, so every message runs there. Message 0 renders
     * the loaded content, 1 reports a comment result, 2 means the template page finished and
     * starts getInfo, and 3 reports a failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String strVideoImg = "";
                    // The branch follows what is loaded. A fetched article with a video image
                    // shows that image. Otherwise a non-null type means topic mode, where bean is
                    // never filled. Otherwise the article's picture list is used.
                    if (bean != null && bean.getVideoImg() != null) {
                        strVideoImg = "<img src='" + bean.getVideoImg() + "' width='280' border='0' /><br />";
                        // The fifth argument is the video slot, left empty because only the still
                        // image is shown here.
                        wvHtml.loadUrl("javascript:setContentText('" + strFilter(bean.getArticleTitle()).trim() + "','" + strFilter(bean.getResource() + bean.getPubDate()) + "','" + strFilter(bean.getContent()) + "','" + strFilter(strVideoImg).trim() + "','')");
                    } else if (type != null) {
                        btnPinlun.setText(topicBean.getDiscussNum() + "评论");
                        String topicImgStr = "";
                        if (topicBean.getImgUrl() != null && !"".equals(topicBean.getImgUrl())) {
                            topicImgStr = "<img src=\"" + topicBean.getImgUrl() + "\" width=\"280\" border=\"0\" /><br/>";
                        }
                        // Only this markup goes through strFilter alone, so it is escaped for the
                        // single-quoted script string but stays HTML and the page renders the
                        // image.
                        topicImgStr = strFilter(topicImgStr).trim();
                        String strVideo = "";
                        if (topicBean.getVideoUrl() != null && !"".equals(topicBean.getVideoUrl())) {
                            strVideo = "<video width=\"280\" height=\"200\" controls=\"controls\" src=\"" + topicBean.getVideoUrl() + "\"></video>";
                        }
                        strVideo = strFilter(strVideo).trim();
                        // User-written text goes through textFilter so any tags in it show as
                        // text, while the image and video markup built above is inserted as real
                        // HTML.
                        wvHtml.loadUrl("javascript:setContentText('" + textFilter(topicBean.getListTitle()) + "','" + textFilter(topicBean.getNickName() + topicBean.getListDate()) + "','" + textFilter(topicBean.getListText()) + "','" + topicImgStr + "','" + strVideo + "')");
                        System.out.println("javascript:setContentText('" + textFilter(topicBean.getListTitle()) + "','" + textFilter(topicBean.getNickName() + topicBean.getListDate()) + "','" + textFilter(topicBean.getListText()) + "','" + topicImgStr + "','" + strVideo + "')");
                    } else {
                        String imgStr = "";
                        // Images are shown only when the list is non-empty and its first URL is
                        // not blank. getInfo stores a blank URL when the server omits one, so a
                        // list whose first entry is blank falls to the no-image call.
                        if (bean.getListImg().size() > 0 && !"".equals(bean.getListImg().get(0).get("imgurl"))) {
                            List<Map<String, String>> imgList = bean.getListImg();
                            for (Map<String, String> img : imgList) {
                                imgStr += "<img src=\"" + img.get("imgurl") + "\" width=\"280\" border=\"0\" /><br/>";
                            }
                            wvHtml.loadUrl("javascript:setContentText('" + strFilter(bean.getArticleTitle()).trim() + "','" + strFilter(bean.getResource() + bean.getPubDate()) + "','" + strFilter(bean.getContent()) + "','" + strFilter(imgStr).trim() + "','')");
                        } else {
                            wvHtml.loadUrl("javascript:setContentText('" + strFilter(bean.getArticleTitle()).trim() + "','" + strFilter(bean.getResource() + bean.getPubDate()) + "','" + strFilter(bean.getContent()) + "','','')");
                        }
                    }

                    // Dismissed only after the script call is issued, so the dialog shown in
                    // onCreate or getInfo stays up until the content is in place.
                    pd.dismiss();
                    break;
                case 1:
                    pd.dismiss();
                    // Any status other than "success", including a missing one, shows the server's
                    // error text, which optString leaves empty when absent.
                    if (status != null && "success".equals(status)) {
                        Toast.makeText(InfoCenterActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(InfoCenterActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    // Message 2 only comes from the article-mode page finishing, so the fetch
                    // never starts before the page has loaded its script.
                    getInfo();
                    break;
                case 3:
                    pd.dismiss();
                    Toast.makeText(InfoCenterActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    private InfoTopicBean topicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_main_content);
        init();

        // Shown for every mode; message 0 or 3 dismisses it.
        pd.show();
        // Article mode: the template page must finish loading before getInfo runs, because
        // rendering calls a script function that the page defines.
        if (type == null) {
            articleId = getIntent().getStringExtra("articleId");
            wvHtml.loadUrl("http://info.busportal.example/chtml/index.html");
            wvHtml.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    handler.sendEmptyMessage(2);
                }
            });
        }
        // JavaScript must be enabled for the setContentText calls made by the handler to run.
        WebSettings webSet = wvHtml.getSettings();
        webSet.setJavaScriptEnabled(true);    //设置webview支持javascript脚本
        webSet.setPluginsEnabled(true);        //设置支持插件

        webSet.setAllowFileAccess(true);                                //设置可以访问文件
        webSet.setDefaultZoom(ZoomDensity.FAR);                        //设置默认缩放
        webSet.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS); //设置布局算法
        // Topic mode hides both bottom bars and takes the id and title from the intent bean.
        // Nothing is fetched, so the finished page renders at once with message 0.
        if (type != null && "topic".equals(type)) {
            wvHtml.loadUrl("http://info.busportal.example/chtml/HTContent.html");

            llBottom.setVisibility(View.GONE);
            llPinglun.setVisibility(View.GONE);
            topicBean = (InfoTopicBean) getIntent().getSerializableExtra("topicBean");

            articleId = topicBean.getListId();
            infoTitle = topicBean.getListTitle();
            wvHtml.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
        // Same flow as topic mode, but the bean comes from the "busTradingBean" extra. The LARGER
        // size matches the fontSize of 4 that init already set.
        if (type != null && "bustrading".equals(type)) {
            wvHtml.loadUrl("http://info.busportal.example/chtml/HTContent.html");
            llBottom.setVisibility(View.GONE);
            llPinglun.setVisibility(View.GONE);
            settings.setTextSize(TextSize.LARGER);
            topicBean = (InfoTopicBean) getIntent().getSerializableExtra("busTradingBean");
            articleId = topicBean.getListId();
            infoTitle = topicBean.getListTitle();

            wvHtml.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    // 去掉换行、还原HTML实体，并转义为可放入单引号JS字符串的文本
    private String strFilter(String str) {
        // Order matters. "\r\n" is removed before lone "\r" and "\n", so a CRLF vanishes while a
        // bare "\n" becomes a space. "p&gt;" is rewritten before the general "&gt;", so
        // "&lt;/p&gt;" becomes "&lt;/br>" and then "</br>". The double-space pass runs once: four
        // spaces become two. Backslashes are doubled before quotes get their backslash, or that
        // added backslash would be doubled too. For example, "it's" becomes "it\'s", which a
        // single-quoted script string reads back as "it's".
        return str.replaceAll("\r\n", "")
                .replaceAll("\r", "")
                .replaceAll("\n", " ")
                .replaceAll("&quot;", "\"")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&rdquo;", "\"")
                .replaceAll("&middot;", "")
                .replaceAll("&ldquo;", "\"")
                .replaceAll("p&gt;", "br>")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("  ", " ")
                .replace("\\", "\\\\")
                .replace("'", "\\'");
    }

    // 用户发布的文字：经 strFilter 后再转义为 HTML 文本，显示为文字而不作为标记
    private String textFilter(String str) {
        // htmlEncode runs after strFilter, so the result still has no raw line breaks, and quotes
        // and angle brackets become entities instead of ending the script argument or opening a
        // tag.
        return TextUtils.htmlEncode(strFilter(str));
    }

    /**
     * Sends the comment with the article, type, user and group ids through the "addDiscuss" action
     * on a worker thread. It then posts message 1 with status and error filled, or message 3 if
     * encoding, the request or JSON parsing throws. Callers check that disContent is non-blank
     * first.
     */
    private void doDiscuss() {
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("articleId", articleId);
                params.put("typeId", typeId);
                params.put("userId", userId);
                params.put("comGId", comGroupId);
                try {
                    // The encoded text replaces the field value.
                    disContent = URLEncoder.encode(disContent, "gbk");
                    params.put("content", disContent);
                    Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "addDiscuss", params, null, 0);
                    // A reply without a "response" object or without "status" throws and ends in
                    // message 3 rather than 1.
                    JSONObject obj = new JSONObject(resultMap.get("resultStr")).getJSONObject("response");
                    status = obj.getString("status");
                    error = obj.optString("error");
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }

            }
        }).start();
    }

    /**
     * Fetches the article through the "getContentInfo" action on a worker thread and builds a
     * fresh bean from the "getContentRsp" object. Missing text fields default to "" through
     * optString. "listImg" and "videoRsp" are read with the throwing getters, so a reply lacking
     * either ends in message 3.
     */
    private void getInfo() {
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("articleId", articleId);
                params.put("typeId", typeId);
                params.put("comGId", comGroupId);
                try {
                    Map<String, String> resultMap = HttpFormUtil.sendData2Server(hostUrl, "getContentInfo", params, null, 0);
                    JSONObject obj = new JSONObject(resultMap.get("resultStr")).getJSONObject("response").getJSONObject("getContentRsp");
                    bean = new InfoContentBean();
                    bean.setArticleId(obj.optString("articleId", ""));
                    bean.setContent(obj.optString("content", ""));
                    bean.setArticleTitle(obj.optString("articleTitle", ""));
                    bean.setPubDate(obj.optString("pubDate", ""));
                    bean.setReplyPost(obj.optString("replyPost", ""));
                    bean.setResource(obj.optString("resource", ""));
                    bean.setLinkUrl(obj.optString("linkUrl", ""));
                    JSONArray picArray = obj.getJSONArray("listImg");
                    List<Map<String, String>> listImg = new ArrayList<Map<String, String>>();
                    // Each picture keeps its position, and an entry without "imgurl" is stored as
                    // "" rather than skipped. For example, two entries where the first lacks the
                    // key give ["", url], and the handler then shows no images.
                    for (int i = 0; i < picArray.length(); i++) {
                        Map<String, String> imgMap = new HashMap<String, String>();
                        imgMap.put("imgurl", picArray.getJSONObject(i).optString("imgurl", ""));
                        listImg.add(imgMap);
                    }
                    bean.setListImg(listImg);
                    JSONObject videoObj = obj.getJSONObject("videoRsp");
                    Map<String, String> videoMap = new HashMap<String, String>();
                    videoMap.put("timePeriod", videoObj.optString("timePeriod", ""));
                    videoMap.put("videoImg", videoObj.optString("videoImg", ""));
                    videoMap.put("videoUrl", videoObj.optString("videoUrl", ""));
                    bean.setVideo(videoMap);
                    // Posted only after bean is fully built, so the handler renders a complete
                    // bean.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Set only by getInfo and left null in the topic and bus-trading modes, which the handler and
     * the collect button use to tell the modes apart.
     */
    private InfoContentBean bean;

    private EditText etContent;
    private Button btnPinlun;
    private String typeId;
    private String userId;

    /**
     * Must run first in onCreate, because it reads type and creates pd, settings and the views
     * that onCreate then uses. The title falls back to the default when the extra is absent or
     * empty.
     */
    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        title = getIntent().getStringExtra("title");
        if (title == null || "".equals(title)) {
            title = "资讯内容";
        }
        tvTitle.setText(title);
        dao = new MyCollectionDao(this);
        type = getIntent().getStringExtra("type");
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // "0" is used when no user id has been saved.
        userId = preferences.getString("userId", "0");
        pd = new ProgressDialog(this);
        pd.setTitle("点击后退键即可关闭此对话框");
        pd.setMessage("正在请求数据");
        animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        animationLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        animationRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        animationRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        etContent = (EditText) findViewById(R.id.et_infoCenterPinglun);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llPinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        btnPinlun = (Button) findViewById(R.id.btn_pinglunliebiao);
        // Read from the same extra as title but without the fallback; the topic modes later
        // replace it with the bean's title.
        infoTitle = getIntent().getStringExtra("title");
        typeId = getIntent().getStringExtra("typeId");
        wvHtml = (WebView) this.findViewById(R.id.wv_html);
        settings = wvHtml.getSettings();
        settings.setSupportZoom(true);
        // Starting at LARGER, the chain below sets fontSize to 4. One tap of the bigger button
        // then reaches 5 (LARGEST), and three taps of the smaller one reach 1.
        settings.setTextSize(TextSize.LARGER);
        if (settings.getTextSize() == TextSize.SMALLEST) {
            fontSize = 1;
        } else if (settings.getTextSize() == TextSize.SMALLER) {
            fontSize = 2;
        } else if (settings.getTextSize() == TextSize.NORMAL) {
            fontSize = 3;
        } else if (settings.getTextSize() == TextSize.LARGER) {
            fontSize = 4;
        } else if (settings.getTextSize() == TextSize.LARGEST) {
            fontSize = 5;
        }
    }

    //事件
    public void click(View v) {
        // One click handler for all buttons, dispatched by view id.
        switch (v.getId()) {

            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_zhuanfa:
                AlertDialog.Builder bd = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确定转发此消息吗？").setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "smsto:" has no number, so the user picks the recipient. The body is
                        // filled only when an article has been fetched, so in the topic modes the
                        // message starts empty.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        if (bean != null && bean.getArticleTitle() != null) {
                            mIntent.putExtra("sms_body", "hi你好，我在" + appName + "上看到这篇信息，觉得挺有用的，与你分享一下：" + bean.getArticleTitle() + bean.getLinkUrl());
                        }
                        startActivity(mIntent);
                    }
                });
                bd.create().show();

                break;
            case R.id.btn_pinglunliebiao:
                // Opens the comment list for the same article, passing its title, id and type id.
                Intent intent = new Intent(this, InfoPinglunActivity.class);
                intent.putExtra("infoTitle", infoTitle);
                intent.putExtra("articleId", articleId);
                intent.putExtra("typeId", typeId);
                startActivity(intent);
                break;
            case R.id.btn_pinglun:

                // Swaps the action bar for the comment bar with slide animations; onBackPressed
                // plays the reverse.
                llBottom.startAnimation(animationLeftOut);
                llPinglun.startAnimation(animationLeftIn);
                llBottom.setVisibility(View.GONE);
                llPinglun.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shoucang:
                // Collecting needs a fetched article, so in the topic modes this toast always
                // shows.
                if (bean == null || typeId == null || bean.getArticleId() == null || bean.getArticleTitle() == null) {
                    Toast.makeText(this, "数据不全，无法搜藏", Toast.LENGTH_LONG).show();
                } else {
                    // The existence check uses the articleId field, while the insert uses the id
                    // the server returned; any row found counts as already collected. The cursor
                    // is closed on both branches.
                    Cursor c = dao.getMyCollectionById(articleId);
                    if (!c.moveToNext()) {
                        dao.insert(bean.getArticleId(), typeId, bean.getArticleTitle(), "getContentInfo");
                        Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "您已收藏过该信息，无需重复收藏", Toast.LENGTH_LONG).show();
                    }
                    c.close();
                }

                break;
            case R.id.btn_textSizeBig:

                // Clamped to 1..5. At 5, a tap gives 6, which is clamped back to 5 and sets
                // LARGEST again, so further taps have no effect.
                fontSize++;
                if (fontSize > 5) {
                    fontSize = 5;
                }
                switch (fontSize) {
                    case 1:
                        settings.setTextSize(TextSize.SMALLEST);
                        break;
                    case 2:
                        settings.setTextSize(TextSize.SMALLER);
                        break;
                    case 3:
                        settings.setTextSize(TextSize.NORMAL);
                        break;
                    case 4:
                        settings.setTextSize(TextSize.LARGER);
                        break;
                    case 5:
                        settings.setTextSize(TextSize.LARGEST);
                        break;
                }

                break;
            case R.id.btn_textSizeSmall:
                // Mirrors the bigger button: at 1, a tap gives 0, which is clamped back to 1 and
                // keeps SMALLEST.
                fontSize--;
                if (fontSize < 1) {
                    fontSize = 1;
                }
                switch (fontSize) {
                    case 1:
                        settings.setTextSize(TextSize.SMALLEST);
                        break;
                    case 2:
                        settings.setTextSize(TextSize.SMALLER);
                        break;
                    case 3:
                        settings.setTextSize(TextSize.NORMAL);
                        break;
                    case 4:
                        settings.setTextSize(TextSize.LARGER);
                        break;
                    case 5:
                        settings.setTextSize(TextSize.LARGEST);
                        break;
                }
                break;
            case R.id.btn_dodiscuss:
                // Empty or whitespace-only input is rejected before any request. Other text is
                // sent exactly as typed, surrounding spaces included.
                disContent = etContent.getText().toString();
                if (disContent == null || "".equals(disContent.trim())) {
                    Toast.makeText(this, "您未输入评论内容，请输入", Toast.LENGTH_LONG).show();
                } else {
                    doDiscuss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment bar and restores the action bar; only a second back leaves
        // the activity.
        if (llPinglun.getVisibility() == View.VISIBLE) {
            llBottom.startAnimation(animationRightIn);
            llPinglun.startAnimation(animationRightOut);
            llBottom.setVisibility(View.VISIBLE);
            llPinglun.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
