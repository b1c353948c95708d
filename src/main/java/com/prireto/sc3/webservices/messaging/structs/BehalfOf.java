/*
 * Gson-mapped holder for the alias, name and uid in an incoming message's behalf_of object,
 * exposed through getters.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;

public class BehalfOf
{
    @SerializedName("alias")
    public String alias;
    @SerializedName("name")
    public String name;
    @SerializedName("uid")
    public String uid;

    public String getAlias()
    {

        return this.alias;
    }

    public String getName()
    {

        return this.name;
    }

    public String getUid()
    {

        return this.uid;
    }
}
