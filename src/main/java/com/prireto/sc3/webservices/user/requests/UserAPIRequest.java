package com.prireto.sc3.webservices.user.requests;

import com.android.volley.Response;
import com.prireto.sc3.webservices.ApiListener;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.user.UserAPI;


public abstract class UserAPIRequest extends BaseApiRequest implements Response.Listener<String>, Response.ErrorListener {
    public interface UserAPIListener extends ApiListener {//inherit everything
    }

    public final UserAPIListener userListener;

    /**
     * Every subclass reports to the shared UserAPI instance. It is passed to the base class and
     * also kept in userListener.
     */
    public UserAPIRequest() {
        super(UserAPI.ourInstance);
        userListener = UserAPI.ourInstance;
    }
}
