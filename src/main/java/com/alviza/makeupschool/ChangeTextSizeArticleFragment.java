/*
 * Reuses the text size dialog of ChangeTextSizeFragment, but sends each picked size, and the
 * return to the stored size, to an ArticlFragment target instead.
 */
package com.alviza.makeupschool;

/**
 * ChangeTextSizeFragment for a target ArticlFragment.
 */
public class ChangeTextSizeArticleFragment extends ChangeTextSizeFragment {

    public static ChangeTextSizeArticleFragment newInstance() {
        return new ChangeTextSizeArticleFragment();
    }

    @Override
    protected void setFontSize(int fontSize) {
        ((ArticlFragment) getTargetFragment()).setFontSize(fontSize);
    }

    @Override
    protected void setDefFontSize() {
        ((ArticlFragment) getTargetFragment()).setDefFontSize();
    }
}
