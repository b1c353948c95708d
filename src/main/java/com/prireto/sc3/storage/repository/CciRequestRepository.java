/*
 * Declares storage for group requests received from CCI: one save method per request kind (edit
 * members, update picture, change name, add group, group info, list members), plus lookup,
 * deletion and member retrieval keyed by request id.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.groups.cci.requests.AddGroupCciRequest;
import com.prireto.sc3.groups.cci.requests.ChangeGroupNameCciRequest;
import com.prireto.sc3.groups.cci.requests.EditMembersCciRequest;
import com.prireto.sc3.groups.cci.requests.GroupInfoCciRequest;
import com.prireto.sc3.groups.cci.requests.GroupMember;
import com.prireto.sc3.groups.cci.requests.ListMembersCciRequest;
import com.prireto.sc3.groups.cci.requests.UpdateGroupPictureCciRequest;
import com.prireto.sc3.storage.dao.DbEcsRequest;

import java.util.List;

/**
 * Repository for ECS requests from CCI
 */
public interface CciRequestRepository extends Repository {
  void saveEditMembersRequest(EditMembersCciRequest request);

  void saveUpdateGroupPictureRequest(UpdateGroupPictureCciRequest request);

  void saveChangeGroupNameRequest(ChangeGroupNameCciRequest request);

  void saveAddGroupRequest(AddGroupCciRequest request);

  DbEcsRequest getRequestById(String requestId);

  void deleteRequest(String requestId);

  void saveGroupInfoRequest(GroupInfoCciRequest request);

  void saveListMembersRequest(ListMembersCciRequest request);

  /**
   * Returns the group members stored with the request that has this request id.
   */
  List<GroupMember> getGroupMembers(String requestId);
}
