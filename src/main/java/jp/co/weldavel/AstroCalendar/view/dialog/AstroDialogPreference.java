/*
 * Lets the user pick a date and stores it as a "yyyy/MM/dd HH:mm" string. The initial-value hook
 * either restores the stored string or stores the XML default. Building the dialog view parses
 * that string into the DatePicker. Closing the dialog with a positive result formats the picker's
 * date back into a string and stores it if the change listener accepts it. preferenceValue is the
 * state these steps share, and datePicker is set only once the dialog view has been built.
 */
package jp.co.weldavel.AstroCalendar.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.weldavel.AstroCalendar.R;

//******************************************************************************
//ダイアログプリファレンス拡張クラス
//******************************************************************************
public class AstroDialogPreference extends DialogPreference {

    /**
     * Starts empty, so when nothing is stored getPersistedString returns "", which later fails to
     * parse and selects the fallback date.
     */
    private String preferenceValue = "";
    private DatePicker datePicker;

    //コンストラクタ
    public AstroDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //コンストラクタ
    public AstroDialogPreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * デフォルトの初期値を返す<br>
     * パラメータは、プリファレンスXMLにおける各属性の値。
     */
    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        return a.getString(index);
    }

    /**
     * 設定値の取得・保存を行う。<br>
     * Preferenceの状態を復帰させる<br>
     * 第1引数、デフォルト値をセットするか否か(trueはデフォルト値をセットしない)<br>
     * 第2引数、onGetDefaultValue()で返した値
     */
    @Override
    protected void onSetInitialValue(final boolean _default, final Object value) {
        // True means a value should already be stored, so it is restored. Otherwise the XML
        // default is adopted and stored at once.
        if (_default == true) {
            // デフォルト値をセットさせないとき
            // 永続化されたPreferenceValueを復帰させる
            preferenceValue = this.getPersistedString(preferenceValue);
        } else {
            // デフォルト値をセットさせるとき
            preferenceValue = (String) value;
            this.persistString(preferenceValue);
        }
    }

    /**
     * ダイアログView作成
     */
    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // custom_dialog_preference.xmlを読み込む
        View view = inflater.inflate(R.layout.custom_dialog_preference, null);
        //リソースからInflate
        datePicker = view.findViewById(R.id.datePicker);

        // Fallback date of 1 January 1975. The month is 0-based, as both DatePicker and Date
        // expect. It stays in effect whenever parsing throws, for example on the empty initial
        // value.
        int y = 1975;
        int m = 0;
        int d = 1;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            Date date = sdf.parse(preferenceValue);
            // getYear counts from 1900, so a stored 2020 reads as 120 and becomes 2020 again here.
            y = date.getYear() + 1900;
            m = date.getMonth();
            d = date.getDate();
        } catch ( ParseException e ) {
            Log.d("Catch", ": preferenceValue=" + preferenceValue);
        }
        // 画面に表示する日付を設定値の日付に設定（解析できない場合は既定値）
        datePicker.updateDate(y, m, d);

        return view;
    }

    /**
     * ダイアログが閉じられたときに呼び出される<br>
     * 引数はダイアログで押されたボタンの種類
     */
    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // 入力値の取得、妥当性チェック、保存を行う
        if ( positiveResult == true && datePicker != null ) {
            // Mirrors the parse by subtracting 1900. The time is always 00:00, so 5 March 2021
            // (picker month 2) is saved as "2021/03/05 00:00".
            Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String value = sdf.format(date);
            // 入力が妥当か否かの判定
            if (this.callChangeListener(value) == true) {
                // 妥当である場合、値を保存する
                preferenceValue = value;
                // Stored only after the listener accepts the value. The field keeps it so that
                // reopening the dialog shows it.
                this.persistString(preferenceValue);
            }
        }
        // 基底クラスの呼び出し
        super.onDialogClosed(positiveResult);
    }
}
