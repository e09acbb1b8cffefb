/*
 * Finds the single launcher activity declared for the app's package and starts it through setup
 * with the launcher intent. It then idles the main looper until the banner shows its first image,
 * which comes from the stub server. Next it checks that the four tabs drive the pager and returns
 * to the first tab. Finally it writes the visible texts and a PNG of the decor view into
 * target/launch.
 */
package com.talnemex.zhengwuapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.jpeng.jptabbar.JPTabBar;
import com.talnemex.zhengwuapp.user.views.lazy.LazyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * Starts the app as Android does, from the manifest's launcher entry; writes what the first screen
 * shows to target/launch/screen.txt and a picture of it to target/launch/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensHomeWhoseTabsSwitchThePages() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher entry is expected. The activity class comes from the manifest, so
        // the test starts whatever the manifest marks as the entry point.
        assertEquals(1, entries.size());
        Class<? extends Activity> first = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, main).setup().get();
        BGABanner banner = activity.findViewById(R.id.banner);
        // The banner's data and image arrive on other threads, so the looper is idled until the
        // first image view has a drawable; otherwise the picture would show an empty banner.
        idleUntil(() -> banner.getItemCount() > 0 && ((ImageView) banner.getItemImageView(0)).getDrawable() != null);

        View root = activity.getWindow().getDecorView();
        JPTabBar tabBar = activity.findViewById(R.id.tabbar);
        assertEquals(4, tabBar.getChildCount());
        // Tab index matches pager page, so tapping the fourth tab must move the pager to page 3.
        // Tapping tab 0 afterwards brings back the first page for the text dump and the picture.
        tabBar.getChildAt(3).performClick();
        assertEquals(3, ((LazyViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        tabBar.getChildAt(0).performClick();

        File dir = new File("target/launch");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.println(first.getName() + " shows:");
            printTexts(root, out);
        }
        // Sized from the decor view as laid out by setup. With native graphics mode, draw renders
        // real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE hides its whole
     * subtree, and any TextView subclass with non-empty text, buttons included, prints one
     * indented line.
     */
    private static void printTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
