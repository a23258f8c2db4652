/*
 * Drives the sign-in, password reset, phone change, password change and profile screens end to end
 * under Robolectric, against the DirectoryServer that AppTestBase starts for each test. Each test
 * builds its activities itself, follows the intents they start through next, and waits with
 * waitFor or waitForToast because server answers arrive on a background thread and are handled on
 * the main looper. Results are checked in three places: the BaseApplication statics, the UserInfo
 * and LoginInfo preferences, and the server's own JSON records read through user(id). The job
 * tests walk the successful paths, and the rule tests check each refusal message in turn.
 */
package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.view.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    // ---- helpers (private to this class)

    /** The screen `from` started last must be `cls`; it is started with that very intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next screen started; building the target from that same intent keeps its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is private mode; these are the same preference files the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Asks for a code on a screen with phonenumber/get_verificationcode; returns the code the server sent. */
    private String requestCode(Activity a, String mobile) throws InterruptedException {
        type(a, R.id.phonenumber, mobile);
        click(a, R.id.get_verificationcode);
        // Both conditions must hold: the server has stored a code for the number, and the button
        // label shows that the app has started its 60-second countdown.
        waitFor(() -> server.db.getJSONObject("codes").containsKey(mobile)
                && text(a, R.id.get_verificationcode).equals("60秒后重试"));
        // The code is read straight from the server's codes object, which is keyed by mobile
        // number.
        return server.db.getJSONObject("codes").getString(mobile);
    }

    private LoginActivity signInScreen(Intent intent, String mobile, String password) {
        // Returns without waiting, so each caller waits for the toast it expects.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.phonenumber, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    private BasisInformationActivity profile() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When a user is signed in, the home avatar opens the profile menu; job9 shows that it
        // opens the sign-in screen when nobody is signed in.
        click(home, R.id.img_login);
        return next(home, BasisInformationActivity.class);
    }

    // ---- one test a job

    @Test
    public void job9_signInFromHomeRemembersUserAndOpensEventsWhenAsked() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.img_login);
        LoginActivity login = next(home, LoginActivity.class);
        // A fresh run has nothing remembered, so the phone field starts empty.
        assertEquals("", text(login, R.id.phonenumber));
        type(login, R.id.phonenumber, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // Without the Event extra the sign-in screen only finishes and starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(BaseApplication.isLogin);
        assertEquals(1, BaseApplication.i_bu_identifier);
        assertEquals("张三", BaseApplication.name);
        // Preferences hold the server's hash for this user, not the typed password.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs("UserInfo").getString("nvc_password_md5", ""));
        assertTrue(prefs("UserInfo").getBoolean("islogin", false));

        // remembered and prefilled next time; the "Event" extra opens the events after sign-in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("Event", true)).setup().get();
        // The second screen reads back the mobile and password the first sign-in remembered.
        assertEquals("13800000001", text(again, R.id.phonenumber));
        assertEquals("123456", text(again, R.id.password));
        click(again, R.id.login);
        // waitForToast would pass at once here, because the latest toast still has the success
        // text from the first sign-in, so the test waits for the screen to finish instead.
        waitFor(again::isFinishing);
        assertEquals(NewEventActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job10_forgottenPasswordCodeCountdownResetThenSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link opens its screen through an ordinary intent.
        click(login, R.id.forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        String code = requestCode(forgot, "13800000001");
        View button = forgot.findViewById(R.id.get_verificationcode);
        // While the countdown runs, the code button can't be clicked.
        assertFalse(button.isClickable());
        // idleFor advances the main looper's clock; 30 seconds into the 60, the label reads 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重试", text(forgot, R.id.get_verificationcode));
        // Another 31 seconds brings the total to 61, one past the countdown, so the label returns
        // to its request text and the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", text(forgot, R.id.get_verificationcode));
        assertTrue(button.isClickable());

        type(forgot, R.id.verificationcode, code);
        type(forgot, R.id.password, "abc789");
        click(forgot, R.id.save);
        waitForToast("密码重置成功");
        assertTrue(forgot.isFinishing());

        // Signing in with the new password shows that the reset reached the server.
        signInScreen(new Intent(), "13800000001", "abc789");
        waitForToast("登录成功");
        assertTrue(BaseApplication.isLogin);
    }

    @Test
    public void job11_profileMenuOpensFormsByUserTypeAndSignsOutAfterConfirmation() throws Exception {
        // signIn sets the session straight from the server record and skips the sign-in screen;
        // user 1 gets the personal form here and user 2 the company form below.
        signIn(1);
        BasisInformationActivity menu = profile();
        // The aaa row is visible for user 1 and gone for user 2.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.aaa).getVisibility());
        click(menu, R.id.rl_basic_jibenxinxi);
        assertEquals(BasisInformationPersonActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.rl_basic_changephonenum);
        assertEquals(ChangePhoneActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.rl_person_mima);
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        click(menu, R.id.logout);
        // The negative button cancels, so the session stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(BaseApplication.isLogin);
        click(menu, R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that any work the confirmation queued has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseApplication.isLogin);
        assertFalse(prefs("UserInfo").getBoolean("islogin", true));
        assertTrue(menu.isFinishing());
        // restart clears the statics and runs onCreate again over the stored data; staying signed
        // out afterwards shows that the sign-out was stored, not only held in statics.
        restart();
        assertFalse(BaseApplication.isLogin);

        signIn(2);
        BasisInformationActivity company = profile();
        assertEquals(View.GONE, company.findViewById(R.id.aaa).getVisibility());
        click(company, R.id.rl_basic_jibenxinxi);
        assertEquals(BasisInformationCompanyActivity.class.getName(),
                shadowOf(company).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job12_editPersonInfoReplacesStoredUser() throws Exception {
        signIn(1);
        BasisInformationActivity menu = profile();
        click(menu, R.id.rl_basic_jibenxinxi);
        BasisInformationPersonActivity form = next(menu, BasisInformationPersonActivity.class);
        // The form is prefilled from the signed-in user.
        assertEquals("张三", text(form, R.id.et_person_name));
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_com_person_name_layout).getVisibility());
        type(form, R.id.et_person_name, "王五");
        type(form, R.id.et_com_person_name, "景德镇瓷厂");
        click(form, R.id.save);
        waitForToast("保存成功");
        assertTrue(form.isFinishing());
        assertEquals("王五", BaseApplication.name);
        assertEquals("景德镇瓷厂", BaseApplication.compName);
        assertEquals("王五", prefs("UserInfo").getString("name", ""));
        // The name is checked in preferences and the company name on the server record, which
        // covers both the local store and the upload.
        assertEquals("景德镇瓷厂", user(1).getString("compName"));
    }

    @Test
    public void job12_editCompanyInfoWithPickersReachesServer() throws Exception {
        signIn(2);
        BasisInformationActivity menu = profile();
        click(menu, R.id.rl_basic_jibenxinxi);
        BasisInformationCompanyActivity form = next(menu, BasisInformationCompanyActivity.class);
        // The four fields show user 2's stored company, type, model and region.
        assertEquals("佛山百瓷建材有限公司", text(form, R.id.tv_bas_com_name_nr));
        assertEquals("建筑陶瓷", text(form, R.id.tv_das_com_type));
        assertEquals("生产加工", text(form, R.id.tv_das_com_model));
        assertEquals("广东省佛山市禅城区", text(form, R.id.tv_das_com_diqu));

        click(form, R.id.tv_das_com_type);
        // The picker was started for a result, so the test builds it from that intent and hands
        // its result back with receiveResult, since separately built activities are not linked.
        Intent ask = shadowOf(form).getNextStartedActivity();
        SelectTypeActivity types = Robolectric.buildActivity(SelectTypeActivity.class, ask).setup().get();
        ((WheelView) types.findViewById(R.id.type)).setCurrentItem(2);
        click(types, R.id.finish);
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        // Wheel item 2 of the type picker gives this label; item 1 of the model picker gives the
        // label checked next.
        assertEquals("日用陶瓷", text(form, R.id.tv_das_com_type));

        click(form, R.id.tv_das_com_model);
        ask = shadowOf(form).getNextStartedActivity();
        SelectModelActivity models = Robolectric.buildActivity(SelectModelActivity.class, ask).setup().get();
        ((WheelView) models.findViewById(R.id.model)).setCurrentItem(1);
        click(models, R.id.finish);
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(models).getResultIntent());
        assertEquals("经销代理", text(form, R.id.tv_das_com_model));

        click(form, R.id.tv_das_com_diqu);
        ask = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectCeramicsAddressActivity.class.getName(), ask.getComponent().getClassName());
        SelectCeramicsAddressActivity region = Robolectric.buildActivity(SelectCeramicsAddressActivity.class, ask)
                .setup().get();
        ((WheelView) region.findViewById(R.id.country)).setCurrentItem(2);
        ((WheelView) region.findViewById(R.id.city)).setCurrentItem(2);
        ((WheelView) region.findViewById(R.id.ccity)).setCurrentItem(2);
        click(region, R.id.finish);
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        // All three region wheels are at item 2, and the form shows only the deepest level picked,
        // the county.
        assertEquals("高安市", text(form, R.id.tv_das_com_diqu));

        type(form, R.id.et_das_com_youbian, "330800");
        type(form, R.id.et_das_com_address, "江西省高安市瑞阳大道8号");
        click(form, R.id.save);
        waitForToast("保存成功");
        assertTrue(form.isFinishing());
        // Saving pushes the picks into BaseApplication: here wheel item 2 gave type 3 and item 1
        // gave model 2, and the region ids nest as 36, 3609 and 360983, each extending its parent.
        assertEquals(3, BaseApplication.i_cti_identifier);
        assertEquals(2, BaseApplication.i_mm_identifier);
        assertEquals(36, BaseApplication.i_p_identifier);
        assertEquals(3609, BaseApplication.i_c_identifier);
        assertEquals(360983, BaseApplication.i_co_identifier);
        assertEquals("330800", prefs("UserInfo").getString("nvc_postcode", ""));
        // issue 8 item 1: the edited address reaches the server and comes back
        assertEquals("江西省高安市瑞阳大道8号", user(2).getString("nvc_address"));
        assertEquals("江西省高安市瑞阳大道8号", BaseApplication.nvc_address);
        // The county id reaches the server record as well.
        assertEquals(360983, user(2).getIntValue("i_co_identifier"));
    }

    @Test
    public void job13_changePhoneWithCodeUpdatesRememberedName() throws Exception {
        // Signs in through the screen rather than with signIn, so LoginInfo holds a remembered
        // mobile that the change must update.
        signInScreen(new Intent(), "13800000001", "123456");
        waitForToast("登录成功");
        BasisInformationActivity menu = profile();
        click(menu, R.id.rl_basic_changephonenum);
        ChangePhoneActivity phone = next(menu, ChangePhoneActivity.class);
        // The code is requested for the new number.
        String code = requestCode(phone, "13900000009");
        // The current password confirms that the change is the user's.
        type(phone, R.id.password, "123456");
        type(phone, R.id.verificationcode, code);
        click(phone, R.id.save);
        waitForToast("手机号修改成功");
        assertTrue(phone.isFinishing());
        assertEquals("13900000009", user(1).getString("nvc_mobile"));
        assertEquals("13900000009", prefs("LoginInfo").getString("userName", ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh sign-in screen prefills the new number.
        assertEquals("13900000009", text(login, R.id.phonenumber));
    }

    @Test
    public void job13_changePasswordUpdatesRememberedPassword() throws Exception {
        // The screen sign-in also remembers the plain password that the change must replace.
        signInScreen(new Intent(), "13800000001", "123456");
        waitForToast("登录成功");
        BasisInformationActivity menu = profile();
        click(menu, R.id.rl_person_mima);
        ChangePasswordActivity form = next(menu, ChangePasswordActivity.class);
        type(form, R.id.password, "123456");
        type(form, R.id.new_password, "qwe321");
        type(form, R.id.true_password, "qwe321");
        click(form, R.id.save);
        waitForToast("密码修改成功");
        assertTrue(form.isFinishing());
        // The remembered plain password is replaced; the new hash must match across the server
        // record, the statics and the UserInfo preferences.
        assertEquals("qwe321", prefs("LoginInfo").getString("passWord", ""));
        String md5 = user(1).getString("nvc_password_md5");
        assertFalse("e14fcd72fc01736928c70c08a0328de5".equals(md5));
        assertEquals(md5, BaseApplication.nvc_password_md5);
        assertEquals(md5, prefs("UserInfo").getString("nvc_password_md5", ""));
    }

    // ---- rules and refusals

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        // Each call builds a new screen; a blank mobile is refused first.
        signInScreen(new Intent(), "", "123456");
        waitForToast("请输入手机号");
        // A password of a single space counts as empty.
        signInScreen(new Intent(), "13800000001", " ");
        waitForToast("请输入密码");
        // A wrong password keeps the screen open and stores nothing: LoginInfo has no remembered
        // mobile.
        LoginActivity login = signInScreen(new Intent(), "13800000001", "654321");
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin);
        assertEquals("", prefs("LoginInfo").getString("userName", ""));
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // A five-digit number fails the format check before any code is sent.
        type(forgot, R.id.phonenumber, "12345");
        click(forgot, R.id.get_verificationcode);
        waitForToast("请输入正确的手机号码");
        // A well-formed number that the server doesn't know is refused.
        type(forgot, R.id.phonenumber, "13912345678");
        click(forgot, R.id.get_verificationcode);
        waitForToast("该手机号未注册");
        String code = requestCode(forgot, "13800000001");
        // Save checks in order: the code is present, a new password is present, and then the code
        // against the server.
        click(forgot, R.id.save);
        waitForToast("请输入验证码");
        // The code typed can't match: 000000 unless that was the real code, otherwise 111111.
        type(forgot, R.id.verificationcode, code.equals("000000") ? "111111" : "000000");
        click(forgot, R.id.save);
        waitForToast("请输入新密码");
        type(forgot, R.id.password, "abc789");
        click(forgot, R.id.save);
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // The seeded hash is unchanged, so none of the refusals reset the password.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", user(1).getString("nvc_password_md5"));
    }

    @Test
    public void changePhoneRefusals() throws Exception {
        signIn(1);
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // A number that is already registered gets no code.
        type(phone, R.id.phonenumber, "13800000002");
        click(phone, R.id.get_verificationcode);
        waitForToast("该手机号已注册");
        // Save checks the old password first, then the code.
        click(phone, R.id.save);
        waitForToast("请输入原密码");
        type(phone, R.id.password, "123456");
        click(phone, R.id.save);
        waitForToast("请输入验证码");
        String code = requestCode(phone, "13900000009");
        type(phone, R.id.verificationcode, code);
        // With a valid code but a wrong password, the server refuses the user and the stored
        // mobile stays as it was.
        type(phone, R.id.password, "000000");
        click(phone, R.id.save);
        waitForToast("用户验证失败，请重新登录");
        assertFalse(phone.isFinishing());
        assertEquals("13800000001", user(1).getString("nvc_mobile"));
    }

    @Test
    public void changePasswordChecksAndHashesTheOldOne() throws Exception {
        signIn(1);
        ChangePasswordActivity form = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Fields are checked in order: old, new, confirmation, whether the two match, and then the
        // old password on the server.
        click(form, R.id.save);
        waitForToast("请输入原密码");
        type(form, R.id.password, "123456");
        click(form, R.id.save);
        waitForToast("请输入新密码");
        type(form, R.id.new_password, "qwe321");
        click(form, R.id.save);
        waitForToast("请确认新密码");
        type(form, R.id.true_password, "qwe322");
        click(form, R.id.save);
        waitForToast("两次密码输入不一致");
        type(form, R.id.true_password, "qwe321");
        type(form, R.id.password, "111111");
        click(form, R.id.save);
        waitForToast("原密码错误");
        // typing the stored hash itself is refused: the app sends the MD5 of what is typed
        type(form, R.id.password, "e14fcd72fc01736928c70c08a0328de5");
        // The latest toast already shows this refusal, so it is cleared first; otherwise the wait
        // below would pass at once.
        ShadowToast.reset();
        click(form, R.id.save);
        waitForToast("原密码错误");
        assertFalse(form.isFinishing());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", user(1).getString("nvc_password_md5"));
    }
}
