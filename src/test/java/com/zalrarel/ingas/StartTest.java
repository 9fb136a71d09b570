package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and prints what its first
 * screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startsFromTheLauncher()
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ot_main.class.getName(), launcher.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(ot_main.class, launcher).setup().get();
        StringBuilder screen = new StringBuilder();
        show(main.getWindow().getDecorView(), screen);
        System.out.println("== " + main.getTitle() + " ==\n" + screen);

        assertTrue(((TextView) main.findViewById(R.id.txtVersion)).getText().toString().startsWith("v. 3.0"));
        assertTrue(screen.toString().contains("[Ingresar]"));
        // No company is stored yet: the company setup opens first.
        assertEquals(ot_configuracion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void show(View view, StringBuilder screen)
    {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) screen.append("[").append(((Button) view).getText()).append("]\n");
        else if (view instanceof EditText) screen.append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("\n");
        else if (view instanceof TextView && ((TextView) view).length() > 0) screen.append(((TextView) view).getText()).append("\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), screen);
    }
}
