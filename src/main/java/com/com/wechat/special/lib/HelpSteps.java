package com.com.wechat.special.lib;

import android.content.Context;
import android.content.res.Resources;

import com.hello.wxspmy.R;
import com.solrolor.lib.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The help pages: one step for each title of help_step_titles, with the text of the same index.
 */
public class HelpSteps {

    public static List<HelpStep> getSteps() {
        Context context = ContextHolder.getContext();
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.help_step_titles);
        String[] texts = res.getStringArray(R.array.help_step_texts);
        List<HelpStep> steps = new ArrayList<HelpStep>();
        for (int i = 0; i < titles.length; i++) {
            steps.add(new HelpStep(titles[i], res.getDrawable(R.drawable.help_step), texts[i]));
        }
        return steps;
    }
}
