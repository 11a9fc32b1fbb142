/*
 * Holds one option of a choice list in two modes. When key is non-empty, getValue returns key and
 * getLabel returns value, and the setters write into those same shifted slots; otherwise value and
 * label are used as stored. Gson turns single beans to and from JSON, and Parcel carries them
 * between components. The static lookups search a list by exact value or through AppPrefs.hasFlag.
 * Because setLabel and setValue test key at call time, setKey must run before them for the shifted
 * mode to take effect.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于返回多出key value的label
 * <p/>
 * label显示文字
 * status 枚举值
 */
public class LabelBean implements Parcelable {


    private String key;
    private String label;
    private String value;
    private int status;

    /**
     * Writes into value instead of label when key is already set, matching getLabel; calling
     * setKey afterwards does not move a label stored earlier.
     */
    public void setLabel(String label) {
        if (!TextUtils.isEmpty(key)) {
            this.value = label;
        } else {
            this.label = label;
        }
    }


    /**
     * Returns null both for text that AppPrefs.isEmptyText flags and for malformed JSON, whose
     * JsonSyntaxException is only printed.
     */
    public static LabelBean createLabelBean(String jsonStr) {
        LabelBean labelBean = null;
        if (AppPrefs.isEmptyText(jsonStr)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            labelBean = gson.fromJson(jsonStr, LabelBean.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        return labelBean;
    }

    /**
     * Returns an empty string, not null, for a null bean or when serialization throws.
     */
    public static String getJsonStr(LabelBean bean) {
        String str = "";
        if (bean == null) {
            return str;
        }
        try {
            Gson gson = new Gson();
            str = gson.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * 通过value获取label
     */
    public static LabelBean getLabelBeanByValue(List<LabelBean> list, String value) {

        // An empty value gives null; otherwise the first non-null bean whose getValue equals value
        // is returned, which in key mode compares against key.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        if (list != null) {
            for (LabelBean bean : list) {
                if (null != bean) {
                    if (value.equals(bean.getValue())) {
                        return bean;
                    }
                }
            }

            try {
                StringBuffer labelStr = new StringBuffer();
                int having = Integer.parseInt(value);
                for (LabelBean bean : list) {
                    if (null != bean) {
                        int flag = Integer.parseInt(bean.getValue());
                        if (AppPrefs.hasFlag(having, flag)) {
                            if (labelStr.length() > 0) {
                                labelStr.append(",");
                            }
                            labelStr.append(bean.getLabel());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    /**
     * 通过value获取LabelBeanList
     */
    public static List<LabelBean> getLabelBeanListByValue(List<LabelBean> list, String value){

        if(TextUtils.isEmpty(value)){
            return null;
        }

        // The literal "-1" returns the passed list itself, not a new list, so changes to the
        // result reach the caller's list.
        if(value.equals("-1")){
            return list;
        }
        List<LabelBean> labelBeanList = new ArrayList<>();
        if(list != null){
            for(LabelBean bean : list){
                if(null != bean){
                    // An exact match returns a one-element list at once and skips the flag test
                    // below; for example, value "4" and a bean whose getValue is "4" give just
                    // that bean.
                    if(value.equals(bean.getValue())){
                        labelBeanList.add(bean);
                        return labelBeanList;
                    }
                }
            }

            // Otherwise the value is parsed as a number and every bean that AppPrefs.hasFlag
            // accepts is collected. A bean value that does not parse stops the loop, leaving the
            // matches found so far. An empty value gives null; a null list gives an empty list.
            try {
                int having = Integer.parseInt(value);
                for(LabelBean bean : list){
                    if(null != bean){
                        int flag = Integer.parseInt(bean.getValue());
                        if(AppPrefs.hasFlag(having,flag)){
                            labelBeanList.add(bean);
                        }
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return labelBeanList;
    }

    /**
     * In key mode the display text is value; otherwise label is returned, with "Only me" shown as
     * "None" and "Gay Men" as "Gay". Example: key "2" and value "Blue" give "Blue".
     */
    public String getLabel() {
        if (!TextUtils.isEmpty(key)){
            return value;
        }
        if("Only me".equals(label)){
            return "None";
        }else if("Gay Men".equals(label)){
            return "Gay";
        }

        return label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Key mode swaps the slots: key "2" and value "Blue" give "2" here, while getValueReal gives
     * "Blue".
     */
    public String getValue() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            return value;
        }
    }

    public String getValueReal() {
        return value;
    }

    /**
     * Mirrors getValue: with key set, the argument replaces key, so use setValueReal to write the
     * value field directly.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(key)) {
            this.key = value;
        } else {
            this.value = value;
        }
    }

    public void setValueReal(String value) {
        this.value = value;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    @Override
    public String toString() {
        // Builds a query-like pair: key "a" and value "b" give "key=a&value=b"; an empty key gives
        // "value=b"; an empty value gives "" even when key is set.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(key)) {
                sb.append("key=" + key);
                sb.append("&");
            }
            sb.append("value=" + value);
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order key, label, value, status must match the Parcel constructor, which reads the
        // fields back in the same sequence.
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeInt(this.status);
    }

    public LabelBean() {
    }

    protected LabelBean(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.value = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
