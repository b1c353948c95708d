/*
 * Gson-mapped profile card holding names, an about text, aliases, and a uri with its
 * authorization, key material and type. It is filled through the constructor and has no setters.
 */
package com.prireto.sc3.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileCard
{
	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("uri")
	private String uri;

	@SerializedName("authorization")
	private String authorization;

	@SerializedName("key_material")
	private String keyMaterial;

	@SerializedName("type")
	private String type;

	@SerializedName("about")
	private String about;

	@SerializedName("aliases")
	private String[] aliases;

	/**
	 * Each argument is stored as given, including the aliases array itself, so later changes to
	 * that array show through getAliases.
	 */
	public ProfileCard(String firstName,
			String lastName,
			String uri,
			String authorization,
			String keyMaterial,
			String type,
			String about,
			String[] aliases)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.uri = uri;
		this.authorization = authorization;
		this.keyMaterial = keyMaterial;
		this.type = type;
		this.about = about;
		this.aliases = aliases;
	}

	public String getAbout()
	{
		return about;
	}

	public String[] getAliases()
	{
		return aliases;
	}

	public String getAuthorization()
	{
		return authorization;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getKeyMaterial()
	{
		return keyMaterial;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getUri()
	{
		return uri;
	}

	@Override
	public String toString()
	{
		// Builds key:value; pairs in field order, e.g. first_name:Ann;last_name:Lee;about:null;...
		// Aliases are left out, and a null field prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append("first_name:").append(firstName).append(";");
		sb.append("last_name:").append(lastName).append(";");
		sb.append("about:").append(about).append(";");
		sb.append("uri:").append(uri).append(";");
		sb.append("authorization:").append(authorization).append(";");
		sb.append("key_material:").append(keyMaterial).append(";");
		sb.append("type:").append(type).append(";");
		return sb.toString();
	}
}
