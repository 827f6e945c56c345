/*
 * Calls the app's API classes directly through `TestServer.send` and checks the parsed response
 * beans: result codes on failure, event lists, interest flags, and photo upload, download and
 * delete. `register` stores the new account's uuid on the app singleton, so every later send in
 * that test acts as that user.
 */
package com.nj.imeetu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.api.LoginApi;
import com.nj.imeetu.api.RegisterApi;
import com.nj.imeetu.api.SetInterestApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.RegisterResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.network.HttpConnect;
import com.nj.imeetu.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own API classes against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    private static String register() {
        String email = "u" + System.nanoTime() + "@example.com";
        // The gender is 1 and the last argument is null.
        ResponseBean r = TestServer.send(new RegisterApi(RuntimeEnvironment.getApplication(), email, "secret1", 1, null));
        // Later sends take the session from this field, so storing the uuid is what signs the test
        // in.
        IMeetUApp.getInstance().uuid = ((RegisterResultBean) r.getObject()).getUuid();
        return email;
    }

    @SuppressWarnings("unchecked")
    private static List<ActivitiesBean> events(GetActivitiesListApi api) {
        return (List<ActivitiesBean>) TestServer.send(api).getObject();
    }

    @Test
    public void failuresCarryTheirResultCode() {
        String email = register();
        ResponseBean again = TestServer.send(new RegisterApi(RuntimeEnvironment.getApplication(), email, "other1", 0, null));
        // Failures still come back with HTTP 200. The failure is carried in the result code
        // instead.
        assertEquals(200, again.getResponseCode());
        assertFalse(again.isSuccess());
        // Registering the same address again gives EB01. A wrong password gives EB03 and an
        // unknown address gives EB02, while the right pair still succeeds.
        assertEquals("EB01", again.getResultCode());
        assertEquals("EB03", TestServer.send(new LoginApi(email, "wrong1", 0)).getResultCode());
        assertEquals("EB02", TestServer.send(new LoginApi("x" + email, "secret1", 0)).getResultCode());
        assertTrue(TestServer.send(new LoginApi(email, "secret1", 0)).isSuccess());
    }

    @Test
    public void interestShowsInTheParsedList() {
        register();
        // The first event on the first page is one that has not ended yet. This event is then
        // marked as interesting.
        ActivitiesBean first = events(new GetActivitiesListApi(1, 1, 0)).get(0);
        assertTrue(first.getEndTime() > System.currentTimeMillis());
        assertTrue(TestServer.send(new SetInterestApi(first.getActivitiesId(), true)).isSuccess());
        // This request returns just the events the user marked, here exactly one. It also carries
        // the same id, name and price, with the interest count raised by one.
        List<ActivitiesBean> mine = events(new GetActivitiesListApi(3, 3, 0));
        assertEquals(1, mine.size());
        assertEquals(first.getActivitiesId(), mine.get(0).getActivitiesId());
        assertEquals(first.getName(), mine.get(0).getName());
        // Prices are doubles, so they are compared with a delta of 0.
        assertEquals(first.getFemalePrice(), mine.get(0).getFemalePrice(), 0);
        assertEquals(first.getInterestedNumber() + 1, mine.get(0).getInterestedNumber());
    }

    @Test
    public void uploadedPhotoIsServedUntilDeleted() throws Exception {
        register();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File sent = new File(dir, "sent.jpg"), got = new File(dir, "got.jpg");
        // Arbitrary bytes are used, so the download can be compared with the upload byte for byte.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(sent.toPath(), picture);
        // Uploaded with type 1, the album type in EventTest's `picture`.
        ResponseBean up = TestServer.send(new AddOrDeletePhotoApi(sent.getPath(), true, 1));
        assertTrue(up.isSuccess());
        String id = ((AddOrDeletePhotoResultBean) up.getObject()).getImageId();
        // The uploaded id is fetched at size "c", and the bytes must come back unchanged.
        assertTrue(new HttpConnect().requestGetImage(FileUtil.getImageURL(id, "c"), got.getPath()));
        assertArrayEquals(picture, Files.readAllBytes(got.toPath()));
        assertTrue(TestServer.send(new AddOrDeletePhotoApi(id, 1)).isSuccess());
        // After the delete, a fetch for the same id at size "a" fails.
        assertFalse(new HttpConnect().requestGetImage(FileUtil.getImageURL(id, "a"), got.getPath()));
    }
}
