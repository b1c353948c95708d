/*
 * Persists CCI group requests as DbEcsRequest rows so they can be found again by request id. Each
 * save method copies the version, request id and action into a new row, adds the fields that kind
 * of request carries, and inserts it; member arrays are stored as JSON text written with the
 * shared Gson instance. Lookups, deletion and member reads all go through one cached query on the
 * request id column, each taking a thread-bound copy before setting its parameter.
 */
package com.prireto.sc3.storage.repository;

import com.google.gson.Gson;
import com.prireto.sc3.groups.cci.requests.AddGroupCciRequest;
import com.prireto.sc3.groups.cci.requests.ChangeGroupNameCciRequest;
import com.prireto.sc3.groups.cci.requests.EditMembersCciRequest;
import com.prireto.sc3.groups.cci.requests.GroupInfoCciRequest;
import com.prireto.sc3.groups.cci.requests.GroupMember;
import com.prireto.sc3.groups.cci.requests.ListMembersCciRequest;
import com.prireto.sc3.groups.cci.requests.UpdateGroupPictureCciRequest;
import com.prireto.sc3.storage.dao.DbEcsRequest;
import com.prireto.sc3.storage.dao.DbEcsRequestDao;
import com.prireto.sc3.webservices.NetworkFunctions;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CciRequestRepositoryImpl implements CciRequestRepository {
  /**
   * Shared instance from NetworkFunctions, used both to write member arrays and to read them back
   * in getGroupMembers, so both directions use the same settings.
   */
  public final Gson gson;
  public final DbEcsRequestDao requestDao;
  /**
   * Built lazily by getRequestQuery; null until the first lookup.
   */
  public Query<DbEcsRequest> requestQuery;

  public CciRequestRepositoryImpl(DbEcsRequestDao requestDao) {
    this.requestDao = requestDao;
    this.gson = NetworkFunctions.gson;
  }

  @Override
  public synchronized void saveEditMembersRequest(EditMembersCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupUid = request.getGroupSuid();
    // A null member list leaves the members column unset, while an empty array is still written as
    // JSON.
    if (request.members != null) {
      dbRequest.members = gson.toJson(request.members, GroupMember[].class);
    }
    requestDao.insert(dbRequest);
  }

  @Override
  public void saveUpdateGroupPictureRequest(UpdateGroupPictureCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupUid = request.getGroupSuid();
    requestDao.insert(dbRequest);
  }

  @Override
  public void saveChangeGroupNameRequest(ChangeGroupNameCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupUid = request.getGroupSuid();
    // The new name is stored only when it has non-whitespace text, and then untrimmed: " Team " is
    // kept as given, while "   " or null leaves groupName unset.
    if (request.getNewName() != null && !request.getNewName().trim().isEmpty()) {
      dbRequest.groupName = request.getNewName();
    }
    requestDao.insert(dbRequest);
  }

  @Override
  public synchronized void saveAddGroupRequest(AddGroupCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupName = request.getGroupName();
    if (request.getInitialMembers() != null) {
      dbRequest.members = gson.toJson(request.getInitialMembers(), GroupMember[].class);
    }
    dbRequest.groupAccessibility = request.getGroupAccessibility();
    dbRequest.groupDirection = request.getGroupDirection();
    requestDao.insert(dbRequest);
  }

  @Override
  public DbEcsRequest getRequestById(String requestId) {
    // forCurrentThread gives this thread its own copy of the cached query, so setting the
    // parameter does not disturb a lookup on another thread; unique returns null for an unknown
    // id.
    Query<DbEcsRequest> query = getRequestQuery().forCurrentThread();
    query.setParameter(0, requestId);
    return query.unique();
  }

  @Override
  public synchronized void deleteRequest(String requestId) {
    Query<DbEcsRequest> query = getRequestQuery().forCurrentThread();
    query.setParameter(0, requestId);
    final DbEcsRequest request = query.unique();
    // An unknown request id makes this a no-op.
    if (request != null) requestDao.delete(request);
  }

  @Override
  public void saveGroupInfoRequest(GroupInfoCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupUid = request.getGroupSuid();
    requestDao.insert(dbRequest);
  }

  @Override
  public void saveListMembersRequest(ListMembersCciRequest request) {
    final DbEcsRequest dbRequest = new DbEcsRequest(request.version, request.reqId, request.action.getAction());
    dbRequest.groupUid = request.getGroupSuid();
    requestDao.insert(dbRequest);
  }

  public final synchronized Query<DbEcsRequest> getRequestQuery() {
    if (requestQuery == null) {
      QueryBuilder<DbEcsRequest> qb = requestDao.queryBuilder();
      // The null is a placeholder that each caller fills with the request id.
      qb.where(DbEcsRequestDao.Properties.RequestId.eq(null));
      requestQuery = qb.build();
    }
    return requestQuery;
  }

  @Override
  public List<GroupMember> getGroupMembers(String requestId) {
    Query<DbEcsRequest> query = getRequestQuery().forCurrentThread();
    query.setParameter(0, requestId);
    final DbEcsRequest request = query.unique();
    if (request != null) {
      // Rows saved without members, such as group info requests, hold null here; Gson returns null
      // for null input, which falls through to the empty list.
      GroupMember[] members = gson.fromJson(request.members, GroupMember[].class);
      if (members != null) {
        // Arrays.asList gives a fixed-size list backed by the parsed array and the empty list is
        // immutable, so callers must copy before adding.
        return Arrays.asList(members);
      }
    }
    return Collections.emptyList();
  }
}
