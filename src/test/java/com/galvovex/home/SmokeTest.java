package com.galvovex.home;

import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.presenter.UserSession;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void starts() throws Exception {
        HomeActivity home = openHomeSignedIn();
        System.out.println("SIGNED IN " + UserSession.getInstance().getUser().getNickname() + " " + texts(home.getWindow().getDecorView()));
    }
    @Test
    public void startsAgain() throws Exception {
        HomeActivity home = openHomeSignedIn();
        System.out.println("SIGNED IN AGAIN " + UserSession.getInstance().getUser().getNickname() + " " + texts(home.getWindow().getDecorView()));
    }
}
