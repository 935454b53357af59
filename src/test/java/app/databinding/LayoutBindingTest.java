/*
 * Two Robolectric checks on layouts and data binding. The first reads pom.xml once and lets
 * excluded decide which failures are expected. assertFound then walks each binding class by
 * reflection, recursing into included bindings. The second test pins the tutorial page binding's
 * three text fields to their view ids. Both use a bare AppCompatActivity only for its layout
 * inflater.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.zendazo.bookoffapp.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Inflates every layout in src/main/res/layout and, for each one whose root carries a binding
     * tag, binds it through DataBindingUtil and checks that every view and included binding the
     * binding class holds was found. A layout whose view class, or the binding mapper, is still in
     * the pom's excludes waits until that class comes into the build.
     */
    @Test
    public void everyLayoutInflatesAndItsBindingFindsEachView() throws Exception {
        // Read relative to the working directory, so the test must run from the folder that holds
        // pom.xml and src/main/res.
        String pom = new String(Files.readAllBytes(new File("pom.xml").toPath()), "UTF-8");
        boolean mapperInBuild = !excluded(pom, "androidx.databinding.DataBinderMapperImpl");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Picks the first name in a message that starts lowercase and is joined by dots or
        // slashes. For example, app/view/RoundView becomes app.view.RoundView below and is checked
        // against an exclude entry app/view/RoundView.java.
        Pattern missingClass = Pattern.compile("([a-z]\\w*([./]\\w+)+)");
        int bound = 0;
        int inflated = 0;
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // Each file name must match an R.layout field, or getField throws and the test fails.
            int id = R.layout.class.getField(name).getInt(null);
            FrameLayout parent = new FrameLayout(activity);
            try {
                // Attaching to a fresh FrameLayout gives layout params a real parent and makes the
                // root child 0; for a merge layout, child 0 is its first merged view.
                activity.getLayoutInflater().inflate(id, parent, true);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // The innermost cause holds the class loading failure; the outer exceptions wrap
                // it.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                Matcher m = missingClass.matcher(String.valueOf(cause.getMessage()));
                // A layout is skipped only when the failure is a missing class that the pom
                // excludes. Any other failure, or a missing class still in the build, fails the
                // test.
                if ((cause instanceof ClassNotFoundException || cause instanceof NoClassDefFoundError)
                        && m.find() && excluded(pom, m.group(1).replace('/', '.'))) {
                    continue;
                }
                throw new AssertionError(name + " does not inflate", e);
            }
            inflated++;
            View root = parent.getChildAt(0);
            // Data binding tags the root of a bound layout as layout/<name>_0. Plain layouts lack
            // the tag and are only inflated.
            if (mapperInBuild && ("layout/" + name + "_0").equals(root.getTag())) {
                ViewDataBinding binding = DataBindingUtil.bind(root);
                assertNotNull(name + " has no binding", binding);
                assertFound(name, binding);
                bound++;
            }
        }
        assertTrue(inflated > 0);
        // With the mapper in the build, at least one layout must bind, so a tag check that never
        // matches cannot pass silently; without the mapper, no layout may bind.
        assertEquals(mapperInBuild, bound > 0);
    }

    @Test
    public void theTutorialPageBindsEachTextToItsOwnView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TutorialBaseBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.fragment_tutorial_page, new FrameLayout(activity), false);
        assertEquals(R.id.text_tutorial_title, binding.tutorialTitle.getId());
        assertEquals(R.id.text_tutorial, binding.tutorialText.getId());
        assertEquals(R.id.text_tutorial2, binding.tutorialText2.getId());
    }

    private static boolean excluded(String pom, String className) {
        // Exact text match on an exclude element, so a pattern or wildcard exclude does not count.
        return pom.contains("<exclude>" + className.replace('.', '/') + ".java</exclude>");
    }

    private static void assertFound(String name, ViewDataBinding binding) throws IllegalAccessException {
        // Walks from the binding's class up to, but not into, ViewDataBinding, so
        // ViewDataBinding's own fields are never checked.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                boolean view = View.class.isAssignableFrom(field.getType());
                boolean include = ViewDataBinding.class.isAssignableFrom(field.getType());
                if (Modifier.isStatic(field.getModifiers()) || !(view || include)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(binding);
                assertNotNull(name + ": " + c.getSimpleName() + "." + field.getName(), value);
                if (include) {
                    // Recursion checks included bindings as well, extending the name to name/field
                    // for failure messages.
                    assertFound(name + "/" + field.getName(), (ViewDataBinding) value);
                }
            }
        }
    }
}
