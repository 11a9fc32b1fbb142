package com.ai.chat.entity.common;

/**
 * One row of the language list: the name shown, the stored code ("system", "en", "zh_TW", ...)
 * and whether the row carries the check mark.
 */
public class LanguageBean {

    private String name;

    private String code;

    private boolean checked;

    public LanguageBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
