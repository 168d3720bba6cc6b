package com.melmelin.xsj_users;

import com.melmelin.xsj_users.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README): the stand-in server, then the launcher activity under
 * Robolectric. Without a session the app asks to log in; this logs in as the given user
 * (-Dphone, -Dpassword; a seed user by default), then prints the main screen's texts and writes
 * target/main-screen.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + Backend.start().baseUrl());
        MainActivity main = Backend.launchAndLogin(System.getProperty("phone", "13800000001"),
                System.getProperty("password", "123456"), true);
        Backend.settle(1000);
        Backend.print("main screen", main);
        Backend.png(main, "target/main-screen.png");
        System.out.println("screen written to target/main-screen.png");
    }
}
