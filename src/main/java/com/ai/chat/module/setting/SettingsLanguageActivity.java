/*
 * Language picker that builds a fixed list of 17 entries, "system" first, and checks the one
 * currently in effect. Pressing the top bar's right button runs saveLanguage. If the checked code
 * differs from the one recorded at startup, it sends the choice to the server and shows loading;
 * otherwise it just closes. On a successful UpdateUserInfoSuccessEvent, the returned config is
 * cached, the language preference is set and applied, and LanguageChangeEvent is posted.
 * MainActivity is then restarted in a cleared task. originalLanguageCode links the list setup to
 * saveLanguage.
 */
package com.ai.chat.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;
import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.LanguageUtils;
import app.util.LogUtils;
import app.util.ResourceUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.common.adapter.LanguageListAdapter;
import com.ai.chat.entity.common.ConfigBean;
import com.ai.chat.entity.common.LanguageBean;
import com.ai.chat.entity.event.LanguageChangeEvent;
import com.ai.chat.entity.event.UpdateUserInfoSuccessEvent;
import com.ai.chat.entity.request.UpdateUserInfoRequest;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.service.FetchUserInfoService;
import com.ai.chat.widgets.custom.TopBar;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsLanguageActivity extends BaseActivity {


    private TopBar topBar;

    private LinearLayout rootLayout;


    private RecyclerView languageRecyclerView;

    private List<LanguageBean> languageList;

    private LanguageListAdapter languageAdapter;

    /**
     * Holds the code checked when the screen opened: "system" or a code such as "zh_TW".
     * saveLanguage compares the new choice with it to decide whether a server update is needed.
     */
    private String originalLanguageCode; // 原语言


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_language;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this);
        ActivityUtil.applyStatusBarStyle(this);
    }


    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
    }


    @Override
    public void init() {
        setupViews();
        initLanguageData(); //数据
        onThemeChanged(AppPrefs.getThemeMode());
    }

    private void setupViews() {
        rootLayout = findViewById(R.id.layout_root);
        ActionBarUtil.applyTopPadding(this, rootLayout);
        topBar = findViewById(R.id.top_bar);
        // Makes this activity the top bar's listener, which is how onRightClick below receives the
        // save press.
        topBar.setTopBarListener(this);

        languageRecyclerView = findViewById(R.id.recycler_view);
        languageList = new ArrayList<>();
        languageAdapter = new LanguageListAdapter(this, languageList);

        // Taps need no handling here, because saveLanguage reads the checked code back from the
        // adapter.
        languageAdapter.setListener(new LanguageListAdapter.OnLanguageListener() {
            @Override
            public void onItemClick(LanguageBean result) {
            }
        });
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageRecyclerView.setAdapter(languageAdapter);
        languageRecyclerView.setHasFixedSize(true);

    }



    @Override
    public void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the app language
        LanguageUtils.applyAppLanguage(this);

    }



    private void initLanguageData() {
        try {
            getIntent().getExtras();

            String modeLanguageCode = AppPrefs.getAppLocaleLanguage();
            populateLanguages(modeLanguageCode);
        } catch (Exception e){
            // Any exception while reading the stored code or building the list is rethrown
            // unchecked. It propagates out of init instead of leaving an empty list on screen.
            throw new RuntimeException(e);
        }
    }

    /**
     * The entries are created in one order and added in another. The add order is what the user
     * sees: 17 entries, with system first.
     */
    private void populateLanguages(String mode){
        // Create the language entries
        LanguageBean systemLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.system),"system");
        LanguageBean enLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_en),"en");
        LanguageBean zhLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_zh_cn),"zh");
        LanguageBean zh_twLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_zh_tw),"zh_TW");
        LanguageBean esLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_es),"es");
        LanguageBean ptLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_pt),"pt");
        LanguageBean jaLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_ja),"ja");

        LanguageBean arLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_ar),"ar");

        LanguageBean deLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_de),"de");
        LanguageBean frLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_fr),"fr");
        LanguageBean hiLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_hi),"hi");
        LanguageBean itLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_it),"it");

        LanguageBean ruLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_ru),"ru");

        LanguageBean tlLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_tl),"tl");

        LanguageBean trLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_tr),"tr");
        LanguageBean fiLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_fi),"fi");
        LanguageBean nlLanguageBean = new LanguageBean(ResourceUtils.getString(R.string.language_nl),"nl");


        languageList.add(systemLanguageBean);
        languageList.add(enLanguageBean);

        languageList.add(esLanguageBean);
        languageList.add(itLanguageBean);
        languageList.add(frLanguageBean);
        languageList.add(arLanguageBean);

        languageList.add(trLanguageBean);
        languageList.add(ruLanguageBean);
        languageList.add(ptLanguageBean);
        languageList.add(hiLanguageBean);

        languageList.add(deLanguageBean);
        languageList.add(tlLanguageBean);
        languageList.add(jaLanguageBean);
        languageList.add(zhLanguageBean);

        languageList.add(zh_twLanguageBean);
        languageList.add(fiLanguageBean);
        languageList.add(nlLanguageBean);


        // setupViews assigns languageAdapter and init runs it first, so in the normal flow this
        // check passes.
        if (languageAdapter != null) {
            // Only the "system" mode is taken from the stored value. Any other stored value is
            // ignored, and the code is rebuilt from the locale in effect.
            if ("system".equals(mode)) {
                originalLanguageCode = mode;  // 初始化原语言
                languageAdapter.setCheckByCode(mode);
            } else {
                // Map the current app locale to a stored code (zh_TW for Traditional Chinese)
                Locale current = LanguageUtils.getCurrentAppLocale();
                // Worked cases: a null locale gives "en", fr_FR gives "fr", zh_TW gives "zh_TW",
                // and zh_CN or plain zh gives "zh". These match the codes given to the entries
                // above.
                String code = "en";
                if (current != null) {
                    code = current.getLanguage();
                    if ("zh".equals(code)) {
                        String country = current.getCountry();
                        if ("TW".equals(country)) {
                            code = "zh_TW";
                        } else {
                            code = "zh";
                        }
                    }
                }
                originalLanguageCode = code;  // 初始化原语言
                languageAdapter.setCheckByCode(code);
            }

        }


    }

    /**
     * Runs from the top bar's right button. An empty selection, or one equal to
     * originalLanguageCode, closes the screen without a request. Otherwise the screen stays open
     * until UpdateUserInfoSuccessEvent arrives.
     */
    private void saveLanguage() {
        try {
            String checkedLanguageCode = languageAdapter.getCheckLanguageCode();


            // 检查语言代码是否为空或与之前一样
            if (!TextUtils.isEmpty(checkedLanguageCode) && !checkedLanguageCode.equals(originalLanguageCode)) {
                // 更新用户信息调用
                UpdateUserInfoRequest request = new UpdateUserInfoRequest();

                // 构建ConfigBean
                ConfigBean configBean = new ConfigBean();

                // 判断是否选择的是系统语言
                if (checkedLanguageCode.equals("system")) {
                    // Choosing "system" sends languageFollowSystem 1 with a null language.
                    // Choosing "fr", for example, sends language "fr" with 0.
                    configBean.setLanguageFollowSystem(1);
                    configBean.setLanguage(null); // 语言代码为null
                } else {
                    configBean.setLanguage(checkedLanguageCode);
                    configBean.setLanguageFollowSystem(0);
                }

                //  添加当前系统语言
                String systemLang = LanguageUtils.getSystemLocale().getLanguage();
                // The device's current language is sent in both cases. It is read from the system
                // locale, not the app locale.
                configBean.setSystemLanguage(systemLang);

                request.setConfig(configBean);

                // 发起网络请求
                showLoading();
                FetchUserInfoService.startUpdateUserInfo(AppApplication.getInstance(), request);

            } else {
                // 如果语言没变化，直接退出
                finish();
            }

        } catch (Exception e) {
            // Exceptions are only printed, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoSuccessEvent event) {
        LogUtils.logDebug("######UpdateUserInfoSuccessEvent事件接收:########");
        hideLoading();
        // A failed update only clears loading, which leaves the screen open for another try.
        if (event.isSuccess()) {
            ConfigBean newConfigBean = event.getUserInfo().getConfig();
            String localCode = "";
            Integer languageFollowSystem = null;
            // With no config in the response, localCode stays empty and languageFollowSystem stays
            // null, so the preference set below becomes the empty string.
            if(newConfigBean != null){
                localCode = newConfigBean.getLanguage();
                languageFollowSystem = newConfigBean.getLanguageFollowSystem();
                newConfigBean.getSystemLanguage();

            }

            UserInfoResponse infoResponse = AppPrefs.getUserInfoResponse();
            if(infoResponse != null){
                // The cached user info takes the returned config as is, even a null one. It is
                // written back as JSON so later reads see the new settings.
                infoResponse.setConfig(newConfigBean);
                String json = UserInfoResponse.getJsonStr(infoResponse);
                AppPrefs.setUserInfoJson(json);
            }

            AppApplication.getInstance().launchCount = 5;
            // Follow-system 1 takes precedence over the language field. A config with a null
            // language and follow 1 stores "system", while language "de" with follow 0 stores
            // "de". The null check avoids unboxing a null Integer.
            String languageToSet = (languageFollowSystem != null && languageFollowSystem == 1) ? "system" : localCode;
            LanguageUtils.setPrefLanguage(languageToSet);
            LanguageUtils.applyAppLanguage(this);


            LanguageChangeEvent languageChangeEvent = new LanguageChangeEvent();
            EventBus.getDefault().post(languageChangeEvent);

            Intent intent = new Intent(this, MainActivity.class);
            // Together, CLEAR_TASK and NEW_TASK discard every activity in the current task, this
            // one included, and start MainActivity at its root. As a result, no screen built under
            // the old language remains.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();
        }
    }
    @Override
    public void onRightClick() {
        saveLanguage();
    }
}
