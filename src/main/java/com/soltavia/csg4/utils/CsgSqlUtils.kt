/*
 * Supplies SQL pieces for typed queries over contact data: a custom property for a computed name
 * column, and two CASE expressions that produce that column. Both expressions alias their result
 * as name, which matches nameProperty. Both assume DB_CONTACT_PROFILE_CARD is part of the query.
 */
package com.soltavia.csg4.utils

import com.soltavia.csg4.typed_query.CustomSqlProperty
import java.sql.Timestamp
import java.util.Date

object CsgSqlUtils {

    val nameProperty = CustomSqlProperty("name")

    /**
     * Wrapping in a Timestamp and reading time back keeps the same millisecond value, so the
     * result equals Date(timestamp).
     */
    fun timestampToDate(timestamp: Long): Date = Date(Timestamp(timestamp).time)

    /**
     * Picks the first usable name in this order: nickname, then first and last name joined by a
     * space, then first name alone, then last_alias, else an empty string. Empty strings count as
     * missing, except for last_alias, which only needs to be non-null. Example: first name 'Ann'
     * with last name '' gives 'Ann'.
     */
    val contactNameSql: String = """
                case
                    when DB_CONTACT_PROFILE_CARD.nickname is not null and DB_CONTACT_PROFILE_CARD.nickname != '' 
                        then DB_CONTACT_PROFILE_CARD.nickname
                    
                    when DB_CONTACT_PROFILE_CARD.first_name is not null and DB_CONTACT_PROFILE_CARD.first_name != '' 
                        and DB_CONTACT_PROFILE_CARD.last_name is not null and DB_CONTACT_PROFILE_CARD.last_name != ''
                        then DB_CONTACT_PROFILE_CARD.first_name || ' ' || DB_CONTACT_PROFILE_CARD.last_name
                    
                    when DB_CONTACT_PROFILE_CARD.first_name is not null and DB_CONTACT_PROFILE_CARD.first_name != '' 
                        then DB_CONTACT_PROFILE_CARD.first_name
                    
                    when DB_CONTACT_PROFILE_CARD.last_alias is not null then DB_CONTACT_PROFILE_CARD.last_alias
                    
                    else ''
                END name
                """

    /**
     * Uses the same order as contactNameSql, then tries the group member's name and then alias
     * before the empty fallback. The query must join DB_GROUP_MEMBER, and a non-null last_alias
     * still takes precedence over both group member columns.
     */
    val contactNameSqlWithGroupMember: String = """
                case
                    when DB_CONTACT_PROFILE_CARD.nickname is not null and DB_CONTACT_PROFILE_CARD.nickname != '' 
                        then DB_CONTACT_PROFILE_CARD.nickname
                    
                    when DB_CONTACT_PROFILE_CARD.first_name is not null and DB_CONTACT_PROFILE_CARD.first_name != '' 
                        and DB_CONTACT_PROFILE_CARD.last_name is not null and DB_CONTACT_PROFILE_CARD.last_name != ''
                        then DB_CONTACT_PROFILE_CARD.first_name || ' ' || DB_CONTACT_PROFILE_CARD.last_name
                    
                    when DB_CONTACT_PROFILE_CARD.first_name is not null and DB_CONTACT_PROFILE_CARD.first_name != '' 
                        then DB_CONTACT_PROFILE_CARD.first_name
                    
                    when DB_CONTACT_PROFILE_CARD.last_alias is not null then DB_CONTACT_PROFILE_CARD.last_alias
                    
                    when DB_GROUP_MEMBER.name is not null and DB_GROUP_MEMBER.name != '' then DB_GROUP_MEMBER.name
                    
                    when DB_GROUP_MEMBER.alias is not null and DB_GROUP_MEMBER.alias != '' then DB_GROUP_MEMBER.alias
                    
                    else ''
                END name
                """
}
