/*
 * Shows one decoded barcode or QR result handed over in Intent extras and offers actions that
 * depend on its type. onCreate reads the raw text, format, type, date and up to four image
 * sources. It sets the action button's label and icon by type, reformats contact, Wi-Fi and SMS
 * payloads for display, and, when an "isInsert" extra is present, saves the image and a
 * LottoRecord to HistoryStore. For URI results with direct open enabled it hands the text to
 * openUrl, which ends the activity. Later clicks read the fields onCreate filled in (type,
 * resultText, contactText, wifiText) and start dialer, mail, SMS, contacts, calendar, map, search,
 * browser or Wi-Fi connection code.
 */
package raldalix;

import android.Manifest;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.listener.AdStateListener;
import com.tools.dminibrowser.R;

import raldalix.adapter.SearchAdapter;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.PermissionCallback;
import app.lotto.scanner.PermissionManager;
import app.lotto.scanner.ReportTracker;
import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;
import app.lotto.scanner.StatusBarHelper;
import app.lotto.scanner.WifiConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Implements SearchAdapter.ResultActionListener so that rows of the product search list shown for
 * PRODUCT results call back into openSearchResult with their URL prefix.
 */
public class ResultActivity extends AppCompatActivity implements SearchAdapter.ResultActionListener {
    @BindView(R.id.result_btn)
    Button resultBtn;
    @BindView(R.id.result_type)
    TextView tvResultType;
    @BindView(R.id.result_format)
    TextView tvResultFormat;
    @BindView(R.id.result_bitmap)
    ImageView ivResultBitmap;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    /**
     * Container that AdAppHelper fills with native ad slot 0 in onCreate, using centred,
     * full-width, wrap-height layout params.
     */
    @BindView(R.id.fl_guanggao)
    FrameLayout flGuanggao;


    /**
     * Raw scanned text from the "result" extra. openUri overwrites it with the normalised URL, so
     * a later Share sends that URL rather than the original text, while Copy always uses the
     * displayed tvResult text.
     */
    String resultText = null;
    String format = null;
    /**
     * Result category from the "type" extra; it picks the button label and icon in onCreate, the
     * display formatting, and the branch run when the action button is clicked.
     */
    String type = null;
    String date = null;
    /**
     * Holds the last image that decoded successfully among the parcel, file and byte-array extras;
     * the history image is only displayed and is never stored here, so it is not re-saved.
     */
    Bitmap bitmap = null;
    String historyBitmapPath = null;
    /**
     * Built fresh on every launch and filled in onCreate, but only written to HistoryStore when
     * the "isInsert" extra is non-null.
     */
    LottoRecord scanRecord;
    /**
     * Assigned only inside connectWifi; findConfiguredNetwork reads it, so that method works only
     * after connectWifi (or other code) has set this field.
     */
    WifiManager wifiManager;
    /**
     * Set only for ADDRESSBOOK results longer than 7 characters, holding one field per line;
     * insertContact splits it back into lines.
     */
    String contactText = null;
    /**
     * Line-per-field form of a WIFI result built in onCreate; the Wi-Fi button parses S:, T: and
     * P: lines out of it.
     */
    String wifiText = null;
    String bitmapFilePath = null;
    /**
     * Removed from AdAppHelper and cleared in onStop whenever it is non-null.
     */
    private AdStateListener adStateListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and the bound views are
        // needed by everything that follows in this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        //消除半透明阴影;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.color_01396A));
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Requests a new native ad for slot 0 only when one is not already loaded, so repeated
        // launches reuse a loaded ad instead of starting another load.
        if (!AdAppHelper.getInstance(this).isNativeLoaded(0)) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(getApplicationContext()).getNative(0, 180, flGuanggao, layoutParams);
        // The toolbar becomes the action bar with an up arrow, handled in onOptionsItemSelected.
        // The screen title goes into tvTitle and the action bar's own title is blanked so the text
        // is not shown twice.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(getResources().getString(R.string.result));
        getSupportActionBar().setTitle("");
        scanRecord = new LottoRecord();
        Intent intent = getIntent();
        // Only the value "insert" reaches the scanTime read below, but the save step further down
        // checks isInsert for null alone, so any non-null value causes the record to be stored.
        String isInsert = intent.getStringExtra("isInsert");
        if (isInsert != null && isInsert.equals("insert")) {
            try {
                long scanTime = intent.getLongExtra("scanTime", System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All result fields come from extras set by the launching screen; missing extras leave the
        // fields null.
        resultText = intent.getStringExtra("result");
        Log.i("扫描源数据", resultText);
        format = intent.getStringExtra("format");
        type = intent.getStringExtra("type");
        Log.e("resultType", type);
        date = intent.getStringExtra("date");
        historyBitmapPath = intent.getStringExtra("historyBitmap");
        bitmapFilePath = intent.getStringExtra("bitmapfile");
        // Image precedence: each later source that decodes replaces the displayed picture. For the
        // view the order is parcel, then bitmapfile, then historyBitmap, then byte array. For the
        // bitmap field the history image is skipped. For example, with both a file path and a byte
        // array, both decode and the byte-array image ends up shown and saved.
        if (intent != null) {
            bitmap = intent.getParcelableExtra("bitmapSelf");
            if (bitmap != null) {
                ivResultBitmap.setImageBitmap(bitmap);
            }
        }
        if (bitmapFilePath != null) {
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, so the null
            // check leaves any earlier image in place instead of clearing it.
            Bitmap fileBitmap = BitmapFactory.decodeFile(bitmapFilePath);
            if (fileBitmap != null) {
                bitmap = fileBitmap;
                ivResultBitmap.setImageBitmap(bitmap);
            }
        }
        if (historyBitmapPath != null) {
            Bitmap historyBitmap = BitmapFactory.decodeFile(historyBitmapPath);
            if (historyBitmap != null) {
                ivResultBitmap.setImageBitmap(historyBitmap);
            }
        }
        byte[] bitmapBytes = intent.getByteArrayExtra("bitmap");
        if (bitmapBytes != null) {
            Bitmap bytesBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            if (bytesBitmap != null) {
                bitmap = bytesBitmap;
                ivResultBitmap.setImageBitmap(bitmap);
            }
        }
        // Starts true, but every case of the switch below assigns it, and only the URI case with
        // direct open enabled leaves it true; that is the one case that ends onCreate by opening
        // the text and finishing.
        boolean urlGo = true;
        if (type != null) {
            switch (type) {
                // ISBN keeps the action button visible and uses the product icon; clicking runs a
                // web search for the code.
                case "ISBN":
                    //ISBN
                    Log.e("AAA", "onCreate: -------->ISBN");
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_text));
                    ivType.setImageResource(R.mipmap.product);
                    break;
                // PRODUCT hides the action button and shows a RecyclerView of search entries built
                // from the scanned text; row taps come back through openSearchResult with this
                // activity as the listener.
                case "PRODUCT":
                    //PRODUCT
                    Log.e("AAA", "onCreate: -------->PRODUCT");
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_text));
                    ivType.setImageResource(R.mipmap.product);
                    resultBtn.setVisibility(View.GONE);
                    rvSearch.setLayoutManager(new LinearLayoutManager(this));
                    SearchAdapter searchAdapter = new SearchAdapter(resultText);
                    searchAdapter.setResultActionListener(this);
                    rvSearch.setAdapter(searchAdapter);
                    rvSearch.setVisibility(View.VISIBLE);
                    break;
                // When direct open is enabled no label or icon is set, because the activity opens
                // the link and finishes at the end of onCreate; otherwise the button opens it
                // through openUri.
                case "URI":
                    if (StatusBarHelper.isDirectOpenEnabled(this)) {
                        urlGo = true;
                    } else {
                        urlGo = false;
                        resultBtn.setText(getResources().getString(R.string.btn_open));
                        ivType.setImageResource(R.mipmap.url);
                    }

                    break;
                case "WIFI":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_wifi));
                    ivType.setImageResource(R.mipmap.wifi);
                    break;
                // GEO sets no icon, so ivType keeps whatever image the layout gives it.
                case "GEO":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_text));
                    break;
                case "TEL":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_tel));
                    ivType.setImageResource(R.mipmap.tel);
                    break;
                case "SMS":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_sms));
                    ivType.setImageResource(R.mipmap.sms);
                    break;
                // Email reuses the SMS button label string but gets its own mail icon.
                case "EMAIL_ADDRESS":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_sms));
                    ivType.setImageResource(R.mipmap.mail);
                    break;
                case "ADDRESSBOOK":
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_addressbook));
                    ivType.setImageResource(R.mipmap.addressbook);
                    break;
                // Calendar results use a literal label and no icon.
                case "CALENDAR":
                    urlGo = false;
                    resultBtn.setText("CALENDAR");
                    break;
                // Any other type, such as plain text, gets the generic label and text icon and is
                // searched on the web when clicked.
                default:
                    urlGo = false;
                    resultBtn.setText(getResources().getString(R.string.btn_open_text));
                    ivType.setImageResource(R.mipmap.text);
            }
        }

        if (resultText != null) {

            switch (type) {
                case "ADDRESSBOOK":
                    // Keeps the first 7 characters as a header line and puts each ';'-separated
                    // field on its own line; split drops trailing empty fields. For example
                    // "MECARD:N:Doe;TEL:123;;" becomes "MECARD:", "N:Doe" and "TEL:123" on three
                    // lines. Texts of 7 characters or fewer are shown raw, leave contactText null
                    // and set no text on the record.
                    if (resultText.length() > 7) {
                        String addressText = resultText.substring(7);
                        String[] fields = addressText.split(";");
                        StringBuffer contactLines = new StringBuffer();
                        contactLines.append(resultText.substring(0, 7) + "\n");
                        for (int i = 0; i < fields.length; i++) {
                            contactLines.append(fields[i] + "\n");
                        }
                        contactText = contactLines.toString();
                        tvResult.setText(contactText);
                        scanRecord.setResultText(contactText);
                        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
                    } else {
                        tvResult.setText(resultText);
                    }
                    break;
                case "WIFI":
                    // Each ';'-separated field goes on its own line. For example
                    // "WIFI:S:Home;T:WPA;P:pw;;" becomes "WIFI:S:Home", "T:WPA" and "P:pw". The
                    // Wi-Fi button later drops the first 5 characters so that the first line reads
                    // "S:Home".
                    String[] wifis = resultText.split(";");
                    StringBuffer wifiLines = new StringBuffer();
                    for (int i = 0; i < wifis.length; i++) {
                        wifiLines.append(wifis[i] + "\n");
                    }
                    wifiText = wifiLines.toString();
                    tvResult.setText(wifiText);
                    scanRecord.setResultText(wifiText);
                    tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
                    break;
                case "SMS":
                    // Splits on ':' and rebuilds as prefix and number on the first line and the
                    // message below. Parts after the third are re-joined with ':' so colons inside
                    // the message survive: "SMSTO:5551234:Hi: there" gives "SMSTO:5551234" then
                    // "Hi: there".
                    String[] smss = resultText.split(":");
                    StringBuffer smsStr = new StringBuffer();
                    for (int i = 0; i < smss.length; i++) {
                        if (i == 0) {
                            smsStr.append(smss[0] + ":");
                        } else if (i == 1) {
                            smsStr.append(smss[1] + "\n");
                        } else if (i == 2) {
                            smsStr.append(smss[2]);
                        }
                    }
                    for (int i = 3; i < smss.length; i++) {
                        smsStr.append(":" + smss[i]);
                    }
                    String smsText = smsStr.toString();
                    tvResult.setText(smsText);
                    scanRecord.setResultText(smsText);
                    tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
                    break;
                // Other types are displayed and recorded unchanged; the scrolling movement method
                // lets long text scroll inside the TextView.
                default:
                    tvResult.setText(resultText);
                    scanRecord.setResultText(resultText);
                    tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
        // Format and type are copied to the record only when present, leaving the record's
        // defaults otherwise.
        if (format != null) {
            tvResultFormat.setText(format);
            scanRecord.setFormat(format);
        }
        if (type != null) {
            tvResultType.setText(type);
            scanRecord.setType(type);
        }
        scanRecord.setData(date);
        scanRecord.setTitle(null);
        scanRecord.setOpen(null);
        scanRecord.setNote(null);
        // When saving, the image is written first so its file path can go into the record.
        // saveBitmap returns null on an IOException, which leaves the record with a null path. The
        // record is then stored and a successful scan is logged to both trackers.
        if (isInsert != null) {
            if (bitmap != null) {
                String path = saveBitmap(this, bitmap, date, resultText);
                scanRecord.setBitmapPath(path);
            }
            HistoryStore.getInstance().save(scanRecord);
            Analytics.getInstance(getApplicationContext()).logEvent("扫描结果", "扫描成功");
            ReportTracker.getInstance(getApplicationContext()).logEvent("Scan results", "Scanned successfully");
        }
        // openUrl finishes the activity in its finally block, so on this path the result screen
        // closes whether or not a viewer was found.
        if (urlGo) {
            openUrl(resultText);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to AdAppHelper so the ad views follow the activity's
        // lifecycle.
        AdAppHelper.getInstance(this).onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AdAppHelper.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adStateListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
        }
        adStateListener = null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns its absolute path, or null if opening
     * or writing the file throws an IOException. The file name is the current time in
     * milliseconds, so the date and names arguments do not affect where the file goes.
     */
    public String saveBitmap(Context context, Bitmap bitmap, String date, String names) {
        String dirPath;
        // Uses the shared Pictures folder only when external storage reports MEDIA_MOUNTED;
        // otherwise it falls back to the app's private files directory, which needs no storage
        // permission.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            dirPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/FastScanner";
        } else {//当前应用文件路径
            dirPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/dskqxt/pic/";//data/data/包名/files
        }
        File file = null;
        try {
            File dirFile = new File(dirPath);
            // Creates any missing parent folders before the stream is opened, since
            // FileOutputStream cannot create directories.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirPath + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * One handler for the three buttons. The action button dispatches on type and then logs a
     * click to both trackers; share and copy log only to Analytics.
     */
    @OnClick({R.id.btn_share, R.id.result_btn, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.result_btn:
                //跳转
                switch (type) {
                    // The contact editor is opened by insertContact only from the granted
                    // callback; on denial a refusal event is logged and a long toast is shown
                    // instead.
                    case "ADDRESSBOOK":
                        PermissionManager.request(this).setPermissions(Manifest.permission.READ_CONTACTS).setOnGranted(new PermissionCallback() {
                            @Override
                            public void onPermissions(List<String> perms) {
                                insertContact();
                            }
                        }).setOnDenied(new PermissionCallback() {
                            @Override
                            public void onPermissions(List<String> perms) {
                                Analytics.getInstance(ResultActivity.this).logEvent("联系人权限", "拒绝");
                                Toast.makeText(ResultActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                            }
                        }).start();
                        break;
                    case "EMAIL_ADDRESS":
                        if (resultText.startsWith("MATMSG:TO:")) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            String datas[] = resultText.split(";");
                            if (datas.length > 0 && datas[0].length() > 10) {
                                String[] emails = {datas[0].substring(10)};//收件人
                                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                            }
                            if (datas.length > 1 && datas[1].startsWith("SUB:") && datas[1].length() > 4) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, datas[1].substring(4));//主题
                            }
                            if (datas.length > 1 && datas[1].startsWith("BODY:") && datas[1].length() > 5) {
                                intent.putExtra(Intent.EXTRA_TEXT, datas[1].substring(5));//邮件内容
                            } else if (datas.length > 2 && datas[2].startsWith("BODY:") && datas[2].length() > 5) {
                                intent.putExtra(Intent.EXTRA_TEXT, datas[2].substring(5));//邮件内容
                            }
                            // resolveActivity returns null when no app handles mailto:, so the
                            // intent is started only when something can receive it, avoiding
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } else {
                            String[] emails = {resultText.replaceAll("(?i)mailto:", "")};
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, emails);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                        break;
                    case "TEL":
                        // Strips a tel: prefix in any case and re-adds it in lower case;
                        // ACTION_DIAL only fills in the dialer and places no call, so it needs no
                        // call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + resultText.replaceAll("(?i)tel:", "")));
                        startActivity(intent);
                        break;
                    case "SMS":
                        // Same colon layout as the display step: part 1 is the number and parts
                        // from 2 on are the body re-joined with ':'. For example
                        // "SMSTO:5551234:Hi: there" opens smsto:5551234 with body "Hi: there".
                        String[] smss = resultText.split(":");
                        StringBuffer body = new StringBuffer();
                        if (smss.length > 2) {
                            body.append(smss[2]);
                        }
                        for (int i = 3; i < smss.length; i++) {
                            body.append(":" + smss[i]);
                        }
                        String smsBody = body.toString();
                        String smsNum = "smsto:" + smss[1];
                        Uri smsToUri = Uri.parse(smsNum);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        for (int i = 0; i < smss.length; i++) {
                            smsIntent.putExtra("sms_body", smsBody);
                        }
                        startActivity(smsIntent);
                        break;
                    case "WIFI":
                        WifiConnector.getInstance(this).connect();
                        Toast.makeText(this, getResources().getString(R.string.connect_wifi), Toast.LENGTH_SHORT).show();
                        // Drops the 5-character "WIFI:" prefix and then reads the S:, T: and P:
                        // lines. With the earlier example this gives SSID Home, type WPA and
                        // password pw. A line of just "P:" is too short to match, so an empty
                        // value stays null.
                        String[] lines = wifiText.substring(5).split("\n");
                        String SSID = null;
                        String TYPE = null;
                        String PWD = null;
                        for (int i = 0; i < lines.length; i++) {
                            if (lines[i].length() > 2 && ("S:".equals(lines[i].substring(0, 2)))) {
                                SSID = lines[i].substring(2);
                            } else if (lines[i].length() > 2 && ("T:".equals(lines[i].substring(0, 2)))) {
                                TYPE = lines[i].substring(2);
                            } else if (lines[i].length() > 2 && ("P:".equals(lines[i].substring(0, 2)))) {
                                PWD = lines[i].substring(2);
                            }
                        }
                        // From API 23 on, connectWifi reuses or adds a saved network. Either way a new
                        // one gets code 1, 2 or 3 for nopass, WEP and WPA respectively.
                        if (TYPE != null && TYPE.equals("nopass")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectWifi(SSID, null, WifiConnector.TYPE_NOPASS);
                            } else {
                                if (WifiConnector.getInstance(this).connectNetwork(WifiConnector.createConfiguration(SSID, null, WifiConnector.TYPE_NOPASS))) {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (TYPE != null && TYPE.equals("WEP")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectWifi(SSID, PWD, WifiConnector.TYPE_WEP);
                            } else {
                                if (WifiConnector.getInstance(this).connectNetwork(WifiConnector.createConfiguration(SSID, PWD, WifiConnector.TYPE_WEP))) {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (TYPE != null && TYPE.equals("WPA")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectWifi(SSID, PWD, WifiConnector.TYPE_WPA);

                            } else {
                                if (WifiConnector.getInstance(this).connectNetwork(WifiConnector.createConfiguration(SSID, PWD, WifiConnector.TYPE_WPA))) {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ResultActivity.this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case "URI":
                        openUri();
                        break;
                    case "CALENDAR":
                        // Both the event title and the location are filled with the raw scanned
                        // text; the intent starts only when a calendar app resolves it.
                        Intent calIntent = new Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.Events.TITLE, resultText)
                                .putExtra(CalendarContract.Events.EVENT_LOCATION, resultText);
                        if (calIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(calIntent);
                        }
                        break;
                    case "PRODUCT":
                        // Prefers the system web-search action and falls back to a browser search
                        // URL built from the raw text when nothing handles that action.
                        Intent productSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        productSearchIntent.putExtra(SearchManager.QUERY, resultText);
                        if (productSearchIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(productSearchIntent);
                        } else {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            String url = "https://www.google.com/search?q=" + resultText;
                            viewIntent.setData(Uri.parse(url));
                            if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(viewIntent);
                            }
                        }
                        break;
                    case "ISBN":
                        Intent isbnSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        isbnSearchIntent.putExtra(SearchManager.QUERY, resultText);
                        if (isbnSearchIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(isbnSearchIntent);
                        } else {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            String url = "https://www.google.com/search?q=" + resultText;
                            viewIntent.setData(Uri.parse(url));
                            if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(viewIntent);
                            }
                        }
                        break;
                    case "GEO":
                        // Lower-casing turns a "GEO:" prefix into the lower-case geo: scheme that
                        // map apps resolve.
                        Uri gmmIntentUri = Uri.parse(resultText.toLowerCase());
                        //geo:37.751848,-122.401722
                        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Attempt to start an activity that can handle the Intent
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        }
                        break;
                    default:
                        // For text containing this marker, the part from the first "http" onward
                        // is opened as a browsable link. If there is no "http", indexOf returns
                        // -1, substring throws, and the empty catch leaves the screen as it is.
                        if (resultText.contains("app.xiaomi")) {
                            try {
                                final Intent browsable = new Intent(Intent.ACTION_VIEW);
                                browsable.addCategory(Intent.CATEGORY_BROWSABLE);
                                browsable.setData(Uri.parse(resultText.substring(resultText.indexOf("http"))));
                                if (browsable.resolveActivity(getPackageManager()) != null) {
                                    startActivity(browsable);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                            webSearchIntent.putExtra(SearchManager.QUERY, resultText);
                            if (webSearchIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(webSearchIntent);
                            } else {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                // Uri.encode escapes spaces and reserved characters so that
                                // arbitrary scanned text stays a single query parameter.
                                String url = "https://www.google.com/search?q=" + Uri.encode(resultText);
                                viewIntent.setData(Uri.parse(url));
                                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(viewIntent);
                                }
                            }

                        }
                        break;
                }
                Analytics.getInstance(getApplicationContext()).logEvent("扫描结果", "点击", "send");
                ReportTracker.getInstance(getApplicationContext()).logEvent("Scan results", "Click", "Button");
                break;

            case R.id.btn_share:
                // Shares the raw resultText, not the formatted display text, through a chooser
                // titled with the app name.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, resultText);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                Analytics.getInstance(getApplicationContext()).logEvent("扫描结果", "点击", "分享");
                break;
            case R.id.btn_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text, so for contacts, Wi-Fi and SMS the clipboard gets the
                // line-per-field form built in onCreate rather than the raw payload.
                clipboard.setText(tvResult.getText());
                Toast.makeText(this, getResources().getString(R.string.toast_copy), Toast.LENGTH_SHORT).show();
                Analytics.getInstance(getApplicationContext()).logEvent("扫描结果", "点击", "复制");
                break;
            default:
                break;
        }
    }

    private void openUrl(String rawUrl) {
        try {
            String url = rawUrl;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (url.startsWith("URLTO:") && url.length() > 7) {

                url = url.substring(6);
            }
            if (url.startsWith("www.")) {
                url = "https://".concat(url);
            }
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    private void openUri() {
        String url = resultText;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url.startsWith("URLTO:") && url.length() > 7) {
            url = url.substring(url.indexOf(':', 6) + 1);
        }
        if (url.startsWith("www.")) {
            url = "https://".concat(url);
        }
        resultText = url;
        // Facebook page URLs go through buildFacebookIntent and are started without a resolve
        // check.
        if (url.startsWith("https://www.facebook.com/")) {
            final Intent facebookIntent = buildFacebookIntent(getPackageManager(), url);
            startActivity(facebookIntent);
        } else if (url.startsWith("https://youtu.be")) {
            try {
                if (getPackageManager().getApplicationInfo("com.google.android.youtube", 0).enabled) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setClassName("com.google.android.youtube", "com.google.android.youtube.UrlActivity");
                    startActivity(intent);
                } else {
                    intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        sendBroadcast(new Intent("click_news_item"));
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: the same browser activity as when it is disabled.
                intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    sendBroadcast(new Intent("click_news_item"));
                }
            }
        } else if (url.startsWith("https://play.google.com")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else if (resultText.startsWith("GEO:")) {
            Uri gmmIntentUri = Uri.parse(resultText.toLowerCase());
            //geo:37.751848,-122.401722
            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Attempt to start an activity that can handle the Intent
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }
        } else {
            // Every other URL goes to the browser activity named by explicit package and class,
            // and nothing opens if that app is not installed.
            intent.setData(Uri.parse(url));
            intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                sendBroadcast(new Intent("click_news_item"));
            }
        }
    }

    /**
     * Reads fields back from contactText lines. Three-letter prefixes take their value from index
     * 4 and EMAIL from index 6, skipping the colon. Any other line starting with N gives the name
     * from index 2, so "N:Doe" gives Doe. Only the name, phone (marked as mobile), email and
     * company are passed on. A repeated prefix keeps its last value.
     */
    private void insertContact() {
        String[] lines = contactText.split("\n");
        String NAME = null;
        String TEL = null;
        String URL = null;
        String ORG = null;
        String TIL = null;
        String ADR = null;
        String EMAIL = null;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > 3 && ("TEL".equals(lines[i].substring(0, 3)))) {
                TEL = lines[i].substring(4);
            } else if (lines[i].length() > 3 && ("URL".equals(lines[i].substring(0, 3)))) {
                URL = lines[i].substring(4);
            } else if (lines[i].length() > 3 && ("ORG".equals(lines[i].substring(0, 3)))) {
                ORG = lines[i].substring(4);
            } else if (lines[i].length() > 3 && ("TIL".equals(lines[i].substring(0, 3)))) {
                TIL = lines[i].substring(4);
            } else if (lines[i].length() > 3 && ("ADR".equals(lines[i].substring(0, 3)))) {
                ADR = lines[i].substring(4);
            } else if (lines[i].length() > 1 && ("N".equals(lines[i].substring(0, 1)))) {
                NAME = lines[i].substring(2);
            } else if (lines[i].length() > 5 && ("EMAIL".equals(lines[i].substring(0, 5)))) {
                EMAIL = lines[i].substring(6);
            }
        }
        // ACTION_INSERT with the legacy person directory type opens the contacts editor prefilled.
        // The extra keys used here are the string values of the ContactsContract.Intents.Insert
        // constants.
        Intent contactIntent = new Intent(Intent.ACTION_INSERT);
        contactIntent.setType("vnd.android.cursor.dir/person");
        if (NAME != null) {
            contactIntent.putExtra("name", NAME);
        }
        if (TEL != null) {
            contactIntent.putExtra("phone", TEL);
            contactIntent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        if (EMAIL != null) {
            contactIntent.putExtra("email", EMAIL);
        }
        if (ORG != null) {
            contactIntent.putExtra("company", ORG);
        }
        startActivity(contactIntent);
    }

    /**
     * 构建打开链接的Intent，已安装并启用Facebook应用时交给它打开
     */
    public static Intent buildFacebookIntent(PackageManager pm, String url) {
        // Falls back to the plain web URL, which is used when the app is missing
        // (NameNotFoundException is swallowed) or disabled.
        Uri uri = Uri.parse(url);

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                // The unencoded URL is appended as the href parameter of the app's own URI scheme,
                // so the app opens the same page itself.
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private void connectWifi(String ssid, String password, int type) {
        // Sets the shared wifiManager first because findConfiguredNetwork reads it. A saved
        // network with the same SSID is re-enabled by its id; otherwise a new configuration is
        // added. Passing true to enableNetwork also disables other networks so the device moves to
        // this one. If addNetwork fails it returns -1, enableNetwork then reports false, and the
        // failure toast is shown.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        boolean isSuccess = false;
        if (tempConfig == null) {
            WifiConfiguration wc = WifiConnector.createConfiguration(ssid, password, type);
            int netId = wifiManager.addNetwork(wc);
            isSuccess = wifiManager.enableNetwork(netId, true);
            if (isSuccess) {
                Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
            }
            Log.i("连接状态", isSuccess + "");
        } else {
            isSuccess = wifiManager.enableNetwork(tempConfig.networkId, true);
            if (isSuccess) {
                Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
            }
            Log.i("连接状态", isSuccess + "");
        }
    }

    /**
     * Saved SSIDs are stored in double quotes, so the name is wrapped before comparing: "Home"
     * matches a stored SSID of "\"Home\"". The first match is returned and null means none.
     */
    public WifiConfiguration findConfiguredNetwork(String desiredSSID) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // Wi-Fi关闭时列表为null
        if (configuredNetworks != null) {
            for (WifiConfiguration network : configuredNetworks) {
                if (network.SSID.equals("\"" + desiredSSID + "\"")) {
                    return network;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow runs the exit hook and then closes the screen; other items go to
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onExit();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and only then does the exit hook run.
        super.onBackPressed();
        onExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty hook shared by the up-arrow and back paths; anything added here runs on both exits.
     */
    private void onExit() {
    }

    @Override
    public void openSearchResult(String url) {
        if (url != null) {
            if (url.equals("search")) {
                Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                webSearchIntent.putExtra(SearchManager.QUERY, resultText);
                if (webSearchIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webSearchIntent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
                intent.setData(Uri.parse(url + resultText));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    sendBroadcast(new Intent("click_news_item"));
                }
            }
        }
    }
}
