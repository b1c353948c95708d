/*
 * Holds no methods, only the Gson shapes of a profile response: the user's names, caller id,
 * aliases, last modification time, registered devices, gateway and archiver users, support
 * contacts and app settings. Implementers get these nested types without qualification.
 */
package com.prireto.sc3.profile;

import com.soltavia.csg4.services.support.CsgSupportContact;
import com.soltavia.csg4.services.user_api.profile.CsgAppSettingsDTO;
import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.entities.ArchiverUser;
import com.prireto.sc3.groups.model.EcsGatewayUserModel;

public interface ProfileUpdateListener
{
	class ProfileResponseModel
	{
		@SerializedName("uri")
		public String uri;

		@SerializedName("first_name")
		public String firstName;

		@SerializedName("last_name")
		public String lastName;

		@SerializedName("default_caller_id")
		public String defaultCallerId;

		@SerializedName("aliases")
		public String[] aliases;

		/**
		 * A missing numeric key leaves 0 here and in the Device fields.
		 */
		@SerializedName("last_modified")
		public long lastModified;

		@SerializedName("devices")
		public Device[] devices;

		@SerializedName("ecs_gateway_users")
		public EcsGatewayUserModel[] ecsGatewayUsers;

		@SerializedName("archiver_user")
		public ArchiverUser[] archiverUsers;

		@SerializedName("support_contacts")
		public CsgSupportContact[] supportContacts;

		@SerializedName("appSettings")
		public CsgAppSettingsDTO appSettings;
	}

	/**
	 * One registered device of the user, with its name, OS and app details, and two timestamps
	 * stored as longs.
	 */
	class Device
	{
		@SerializedName("device_name")
		public String deviceName;

		@SerializedName("date_created")
		public long dateCreated;

		@SerializedName("last_registered")
		public long lastRegistered;

		@SerializedName("device_os_version")
		public String deviceOsVersion;

		@SerializedName("device_app_version")
		public String deviceAppVersion;

		@SerializedName("device_language")
		public String deviceLanguage;

		@SerializedName("device_os_id")
		public int deviceOsId;
	}
}
