/*
 * A chip-style keyword input that limits how many keywords can be entered. getEditText configures
 * the edit field on its first call: a 20-character length filter, padding and text size from
 * dimension resources, and an editor-action handler. That handler passes a trimmed, non-empty
 * keyword to the listener while the selected chip count is below the cap. setupChipListener
 * registers callbacks that disable the edit field once a reported size reaches the cap and
 * re-enable it when the size drops below.
 */
package net.torlatra.appsales.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;

import net.torlatra.appsales.R;

public class KeywordEditorView extends ChipsInput{

    public interface KeywordListener{
        void onKeywordEntered(String keyword);
        void onMaxKeywordsReached();
    }

    /**
     * The cap is read by both chip callbacks and by the editor-action handler; it defaults to 5.
     */
    private int maxKeywordCount = 5;


    KeywordListener keywordListener;

    com.pchmn.materialchips.views.a_2 editText;

    public KeywordEditorView(Context context) {
        super(context);
    }

    public KeywordEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The edit field's enabled state is not updated here; only later size reports and submissions
     * use the new value.
     */
    public void setMaxKeywordCount(int newCount){
        maxKeywordCount=newCount;
    }

    public void setKeywordEnteredListener(KeywordListener listener){
        this.keywordListener = listener;

    }

    public void setupChipListener(){
        a(new ChipsInput.b_2(){
            @Override
            public void a(com.pchmn.materialchips.b.b_2 chip, int newSize) {
                // Uses >= so that, with the cap at 5, a reported size of 5 disables the field and
                // notifies the listener if one is set.
                if(newSize>=maxKeywordCount) {
                    getEditText().setEnabled(false);
                    if(keywordListener != null) {
                        keywordListener.onMaxKeywordsReached();
                    }
                }
            }

            @Override
            public void b(com.pchmn.materialchips.b.b_2 chip, int newSize) {
                if(newSize<maxKeywordCount)
                    getEditText().setEnabled(true);
            }

            @Override
            public void a(CharSequence text) {
            }
        });
    }

    @Override
    public com.pchmn.materialchips.views.a_2 getEditText() {
        // Because the field is cached, the filters, padding and action listener are applied only
        // on the first call.
        if(editText != null)
            return(editText);
        else
            editText = super.getEditText();
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        int paddingLeft = (int) getResources().getDimension(
                R.dimen.keyword_editor_edittext_padding_left);
        int paddingRight = (int) getResources().getDimension(
                R.dimen.keyword_editor_edittext_padding_right);
        int paddingTopBottom = (int) getResources().getDimension(
                R.dimen.keyword_editor_edittext_padding_top_bottom);
        editText.setPadding(paddingLeft, paddingTopBottom, paddingRight,
                paddingTopBottom);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.keyword_editor_edittext_text_size));

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key-down or the IME Done action.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    final String keyword = v.getText().toString().trim();
                    // The length filter already limits input to 20 characters, so this check
                    // mainly rejects text that is only whitespace once trimmed.
                    if(keyword.length()>0 && keyword.length() <= 20) {
                        if (getSelectedChipList().size() < maxKeywordCount) {
                            // A listener must have been set with setKeywordEnteredListener before
                            // the user submits text.
                            keywordListener.onKeywordEntered(keyword);
                            return true;
                        }
                    }
                }
                // Returning false leaves the action to default handling, for example when the cap
                // has been reached.
                return false;
            }
        });

        return editText;
    }

    public void clearText() {
        // getEditText must have run first so that editText is set.
        editText.setText("");
    }

    public void setFilteredKeywords(String[] keywords){
        for (String newKeyword : keywords) {
            // Empty strings are skipped; each other keyword is passed on with a null second
            // argument.
            if (newKeyword.length() > 0)
                a(new com.pchmn.materialchips.b.a_2(
                        newKeyword, null));
        }
    }
}
