package com.zalrerex.lecture;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.presenter.HeartbeatManager;
import com.zalrerex.cloudlivepublish.presenter.SocketManager;
import com.zalrerex.cloudlivepublish.service.PlaybackResService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backends;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric (the Application from the manifest, the launcher
 * resolved from it), against the stand-in backends, with each test starting from a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppRun {
    /**
     * The teacher the backends seed; login() types these.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "teach123";
    /** The back stack: each screen with the intent that opened it. */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Parallel to controllers, index for index; settle() pops both together and passes the intent
     * back as the result request.
     */
    private static final List<Intent> intents = new ArrayList<>();

    @BeforeClass
    public static void backends() throws Exception {
        // Retrofit hands its callbacks to the main thread only on a Dalvik VM, as the app's devices are
        System.setProperty("java.vm.name", "Dalvik");
        Backends.start();
    }

    @Before
    public void freshApp() throws Exception {
        Backends.reset();
        bindPlaybackService();
    }

    /**
     * Robolectric binds no service by itself: before the Application starts, hand it the binder that
     * the system would, then create the service.
     */
    public static PlaybackResService bindPlaybackService() throws ReflectiveOperationException {
        PlaybackResService service = new PlaybackResService();
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method register = instrumentation.getClass().getDeclaredMethod("setComponentNameAndServiceForBindService",
                ComponentName.class, IBinder.class);
        register.setAccessible(true);
        // Registered before app() on the next line. Its first call creates the lazy Application,
        // so the Application's bindService finds this binder.
        register.invoke(instrumentation, new ComponentName("com.zalrerex.lecture", PlaybackResService.class.getName()),
                service.onBind(null));
        ServiceController.of(service, new Intent(app(), PlaybackResService.class)).create();
        return service;
    }

    @After
    public void closeApp() {
        // Activities and the update check end first, then heartbeat and socket; executors drain
        // before singletons are dropped, so queued work still finds what it runs on.
        finishUpdateCheck();
        closeActivities();
        HeartbeatManager.getInstance().stopHeartbeat();
        SocketManager.getInstance().disconnect();
        finishWork("com.zalrerex.cloudlivepublish.command.TaskQueue", "executor");
        finishWork("com.zalrerex.cloudlivepublish.command.ThreadPoolManager", "executor");
        forgetSingletons();
    }

    /** An update check that is still reading the feed ends before the process does, not in the next test. */
    private static void finishUpdateCheck() {
        // Polls every 20 ms, for up to 5 s, for any thread whose stack is inside fetchVersionInfo,
        // and gives up silently on timeout.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                java.util.Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("fetchVersionInfo")))) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the commands and uploads that the app queued finish before its process ends. */
    private static void finishWork(String className, String executorField) {
        try {
            // The class must have a static field named instance; null means it never started, so
            // there is nothing to wait for.
            Field instanceField = Class.forName(className).getDeclaredField("instance");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            if (instance == null) {
                return;
            }
            // The queue is optional. When present, this waits up to 5 s for it to empty before the
            // executor is shut down.
            Field queueField = hasField(instance, "queue") ? instance.getClass().getDeclaredField("queue") : null;
            if (queueField != null) {
                queueField.setAccessible(true);
                java.util.Collection<?> queue = (java.util.Collection<?>) queueField.get(instance);
                long end = System.currentTimeMillis() + 5000;
                while (!queue.isEmpty() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
            Field executor = instance.getClass().getDeclaredField(executorField);
            executor.setAccessible(true);
            java.util.concurrent.ExecutorService service = (java.util.concurrent.ExecutorService) executor.get(instance);
            // shutdown lets submitted tasks run, and awaitTermination gives them up to 5 s; the
            // result is not checked.
            service.shutdown();
            service.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasField(Object owner, String name) {
        // Checks only the runtime class's own declared fields, not inherited ones.
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The process ends and the app starts again from its Application, with its files and preferences. */
    public void restart() {
        // onCreate runs again on the same Application object, so only what forgetSingletons
        // cleared starts over.
        closeApp();
        app().onCreate();
        idle();
    }

    private void closeActivities() {
        // Top of the stack first, the order Android destroys them in.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        controllers.clear();
        intents.clear();
    }

    /** The app process ends: what only lived in memory is gone, files and preferences stay. */
    public static void forgetSingletons() {
        // A renamed or removed field fails here with an IllegalStateException naming the class.
        clear("com.zalrerex.lecture.model.ApiService", "cookieJar", "lectureApi", "okHttpClient");
        clear("com.zalrerex.lecture.model.LectureDataRepository", "cacheStore", "cachedUser", "cachedTeacherInfo", "isLoad");
        clear("com.zalrerex.lecture.cache.CacheStore", "instance");
        clear("com.zalrerex.lecture.upgrade.update.UpdateManager", "instance", "listener", "context", "apkPath",
                "downloadUrl", "remoteUrl", "remoteVerCode", "remoteVerName");
        clear("com.zalrerex.lecture.upgrade.download.DownloadHelper", "instance");
        clear("com.zalrerex.lecture.widget.dialog.DialogManager", "current");
        clear("com.zalrerex.lecture.widget.GuidePopupManager", "instance");
        clear("com.zalrerex.cloudlivepublish.model.DevicePictureManager", "loadTask", "pictureBuckets");
        clear("com.zalrerex.cloudlivepublish.model.DataRepository", "application", "liveCourse", "streamSetting",
                "userBean", "mediaConfig", "uploadServerBean");
        clear("com.zalrerex.cloudlivepublish.presenter.UserManager", "instance");
        clear("com.zalrerex.cloudlivepublish.presenter.SocketManager", "instance");
        clear("com.zalrerex.cloudlivepublish.presenter.HeartbeatManager", "heartbeatManager");
        clear("com.zalrerex.cloudlivepublish.presenter.UploadManager", "instance", "appContext");
        clear("com.zalrerex.cloudlivepublish.presenter.DocumentManager", "instance");
        clear("com.zalrerex.cloudlivepublish.command.CourseDatabase", "instance");
        clear("com.zalrerex.cloudlivepublish.command.CommandSender", "instance");
        clear("com.zalrerex.cloudlivepublish.command.TaskQueue", "instance");
        clear("com.zalrerex.cloudlivepublish.command.ThreadPoolManager", "instance");
        clear("com.zalrerex.cloudlivepublish.service.PlaybackServiceManager", "instance");
        clear("com.zalrerex.livepublish.config.PublishConfig", "instance");
        try {
            // Butter Knife's debounce flag is static and is re-enabled by a posted task, which may
            // not have run before teardown; a false flag would swallow the next test's first
            // click.
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The next share answers with RESULT again.
        com.umeng.socialize.ShareAction.respond(com.umeng.socialize.ShareAction.Outcome.RESULT);
        // These static flags go back to true for every test.
        DataRepository.isOpenDraw = true;
        DataRepository.isSkinBlur = true;
        DataRepository.isUploadAuto = true;
    }

    private static void clear(String className, String... names) {
        try {
            Class<?> type = Class.forName(className);
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                // Non-static names are skipped. Static booleans become false and everything else
                // null, so another primitive type would make set throw.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    public static State server() {
        return Backends.state();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Null when the package declares no MAIN/LAUNCHER activity.
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher in the manifest", info);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        // Finished screens leave and hand back their results before a new one is pushed.
        settle();
        // The screen below is paused and stopped; a finishing one is left as is for settle().
        if (!controllers.isEmpty() && !top().isFinishing()) {
            controllers.get(controllers.size() - 1).pause().stop();
        }
        try {
            // The intent must name a component; an implicit intent fails on getComponent.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Pushed before setup, so a screen whose creation throws still sits on the stack for
            // closeActivities.
            controllers.add(controller);
            intents.add(intent);
            controller.setup();
            idle();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity top() {
        return controllers.get(controllers.size() - 1).get();
    }

    /** The top screen is made again from its saved state, as when the phone turns. */
    public static Activity recreate() {
        // recreate swaps the activity inside the controller, so top() returns the new instance.
        controllers.get(controllers.size() - 1).recreate();
        idle();
        return top();
    }

    /** The user leaves the top screen (home key): it pauses, saves its state and stops. */
    public static void leave() {
        // The screen stays on the stack and the saved bundle is discarded.
        controllers.get(controllers.size() - 1).pause().saveInstanceState(new android.os.Bundle()).stop();
    }

    /** Finished screens leave the stack, hand their result back, and the one below comes forward. */
    private static void settle() {
        boolean uncovered = false;
        // Unwinds every finishing screen at the top in one pass. Each result goes to the screen
        // below, with the intent that opened it as the request.
        while (!controllers.isEmpty() && top().isFinishing()) {
            ActivityController<?> done = controllers.remove(controllers.size() - 1);
            Intent request = intents.remove(intents.size() - 1);
            Activity finished = done.get();
            try {
                done.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished before it was shown
            }
            if (!controllers.isEmpty()) {
                try {
                    shadowOf(top()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                uncovered = true;
            }
        }
        // Only the screen finally uncovered restarts and resumes, once, and only if it is not
        // finishing too.
        if (uncovered && !top().isFinishing()) {
            controllers.get(controllers.size() - 1).restart().resume();
        }
    }

    /** Opens the screen that the app asked for last, as the system would. */
    public static <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started screen is opened only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP finishes the lowest matching screen and everything above it. start() then
        // settles them away and pushes a new instance.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < controllers.size(); i++) {
                if (controllers.get(i).get().getClass() == expected) {
                    for (int j = controllers.size() - 1; j >= i; j--) {
                        controllers.get(j).get().finish();
                    }
                    break;
                }
            }
        }
        return start(intent);
    }

    /** The launcher, then the seeded teacher's login, up to the main tabs. */
    public static Activity login() {
        Activity login = launch();
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // The login screen finishes on success; waiting on that also lets the network answer.
        waitFor(login::isFinishing);
        return next(com.zalrerex.lecture.activity.MainActivity.class);
    }

    /** Home, course management, then the detail of the seeded course that starts in ten minutes. */
    public static Activity courseDetail() {
        Activity detail = openCourseDetail();
        waitFor(() -> text(detail, R.id.tv_course_title).equals("高考数学冲刺"));
        return detail;
    }

    /** The same walk, without waiting for the detail to load. */
    public static Activity openCourseDetail() {
        Activity main = login();
        click(main, R.id.layout_class_manage);
        Activity manage = next(com.zalrerex.lecture.activity.CourseManageActivity.class);
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.rcv_course);
        // Waits for all three seeded courses; the click goes to row 2's swipe surface view.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((com.daimajia.swipe.SwipeLayout) row(list, 2).findViewById(R.id.swipe)).getSurfaceView().performClick();
        idle();
        return next(com.zalrerex.lecture.activity.CourseDetailActivity.class);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    /** Presses the confirm button of the confirm dialog that the screen shows. */
    public static void confirm(Activity activity) {
        idle();
        // Looked up by the tag "confirm" in the framework FragmentManager, not the support one.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("confirm");
        assertNotNull("no confirm dialog", dialog);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String string(int id) {
        return app().getString(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down and lifted at one point. */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at (5, 5), 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** A finger drawn from (fromX, fromY) by (dx, dy) in steps, then lifted. */
    public static void drag(View view, float fromX, float fromY, float dx, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten moves 20 ms apart, then the lift at 400 ms. For example, dy 1200 moves 120 px per
        // step.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + dx * i / 10, fromY + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
        idle();
    }

    /** Pulls a list's refresh layout down far enough and lets its animation run. */
    public static void pullToRefresh(View layout) {
        drag(layout, 10, 10, 0, 1200);
        // One second of app time, so the refresh animation runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (layout instanceof SwipeRefreshLayout) {
            // Robolectric draws no frames, so the spinner's view never hears that its animation ended
            android.view.ViewGroup group = (android.view.ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Matched by simple name because the class is not public.
                if (group.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    try {
                        Method end = group.getChildAt(i).getClass().getDeclaredMethod("onAnimationEnd");
                        end.setAccessible(true);
                        end.invoke(group.getChildAt(i));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        idle();
    }

    /** Swipes a list up until its last row shows, as a finger would. */
    public static void scrollToEnd(RecyclerView list) {
        // At most 30 swipes; it returns silently if the end never shows.
        for (int i = 0; i < 30; i++) {
            // Relaid out first, so the height and scroll range reflect the last swipe.
            relayout(list.getRootView());
            // From 90% of the height up by 70%, e.g. a 1000 px list is dragged from 900 to 200.
            drag(list, 10, list.getHeight() * 0.9f, 0, -list.getHeight() * 0.7f);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (!list.canScrollVertically(1)) {
                return;
            }
        }
    }

    /** Lays a view out again at its size, as the next frame would. */
    public static void relayout(View view) {
        // Exact specs at the current size; a view measured 0 stays 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The row at a position, bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        // Scrolls and relays out so the layout manager attaches the row. Otherwise the row is a
        // fresh holder bound by the adapter but not attached to the list.
        list.scrollToPosition(position);
        relayout(list.getRootView());
        View shown = list.getLayoutManager().findViewByPosition(position);
        if (shown != null) {
            return shown;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The view of the main screen's tab that is showing. */
    public static View shownTab(Activity main) {
        android.view.ViewGroup container = (android.view.ViewGroup) main.findViewById(R.id.fragment_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            // The first visible child wins.
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no tab shows");
    }

    /** The popup window that the app showed last. */
    public static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    /** Clicks a view that runs a ripple before it acts, and lets the ripple end. */
    public static void rippleClick(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle();
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The app's clock moves on with the real one, so its timers and delayed posts come due. */
    private static void pass(long millis) {
        // Advances the paused main looper's clock and runs whatever comes due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the network and worker threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15);
    }

    public static void waitFor(BooleanSupplier condition, int seconds) {
        // Multiplied as a long; 15 seconds gives 15000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round advances app time 20 ms, settles finished screens and runs posted work.
            // The check follows, then a 20 ms real sleep lets network and worker threads deliver.
            pass(20);
            settle();
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Throws an AssertionError, which waitForText and waitForToast catch to add what was
        // showing.
        fail("timed out waiting");
    }

    /** Waits until a view shows a text, and says what it showed if it never did. */
    public static void waitForText(Activity activity, int id, String expected) {
        try {
            waitFor(() -> expected.equals(text(activity, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + ", showing " + text(activity, id));
        }
    }

    /** Lets the app run for a while when nothing is expected to change. */
    public static void settleFor(long millis) {
        // No settle() here: screens that finish stay on the stack until the next start or waitFor.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pass(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void waitForToast(String text) {
        try {
            // Only the latest toast counts; a matching toast followed by another one is missed.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + ", last was " + ShadowToast.getTextOfLatestToast());
        }
    }
}
