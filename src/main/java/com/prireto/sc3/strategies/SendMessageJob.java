/*
 * Sends one outgoing conversation message to the messaging server as an HTTP POST and turns the
 * server's answer into local status changes. execute builds a MessageOutArray holding a single
 * MessageOut and adds the request to the API queue from HttpClientHolder. When the message goes to
 * the archiver, execute replaces the contact GUID argument with a JSON ArchiverMessageBody.
 * execute returns before any answer arrives. The job is its own Volley success and error listener,
 * so onResponse or onErrorResponse runs later, updates the stored conversation item, posts
 * EventBus events and reports to the JobCompletionListener. Every path through either callback
 * that returns normally ends in exactly one onSuccess or onFailure call.
 */
package com.prireto.sc3.strategies;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.CsgJobFailureReason;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.api.base.CsgRetryPolicy;
import com.soltavia.csg4.api.vault.CsgJob;
import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.services.network.HttpClientHolder;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.google.gson.Gson;
import com.prireto.sc3.conversations.requests.SendRequest;
import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;
import com.prireto.sc3.entities.ArchiverMessageBody;
import com.prireto.sc3.enums.ArchiverMessageType;
import com.prireto.sc3.eventbus.events.conversations.OnOutgoingItemStatusUpdatedEvent;
import com.prireto.sc3.eventbus.events.messaging.MessageStatusReceivedEvent;
import com.prireto.sc3.eventbus.events.messaging.OnContactRestrictedResponseEvent;
import com.prireto.sc3.eventbus.events.messaging.OnSslErrorReceived;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.profile.UserCryptoDetails;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageStatus;
import com.prireto.sc3.storage.repository.ConversationItemRepository;
import com.prireto.sc3.utils.ArchiverUtils;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.MessagingApiErrors;
import com.prireto.sc3.webservices.messaging.structs.MessageOut;
import com.prireto.sc3.webservices.messaging.structs.MessageOutArray;
import com.prireto.sc3.webservices.messaging.structs.MessageResponse;
import com.prireto.sc3.webservices.messaging.structs.MessageResponseList;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.koin.java.KoinJavaComponent;

public class SendMessageJob extends CsgJob implements Response.ErrorListener, Response.Listener {

    /**
     * The message to send. onResponse uses its mimeType, guid and timestamp to match the server's
     * answer and the stored item.
     */
    public final SendRequest request;

    public final CryptoCore cryptoCore;
    public final ConversationItemRepository itemRepository;
    public final Gson gson;
    /**
     * Receives the single success or failure report. It is not final and can be replaced after
     * construction, but it must be non-null by the time a callback runs.
     */
    public JobCompletionListener listener;
    public final String apiUrl;
    /**
     * Holds two entries, the crypto core's name and then its version. They are added in the
     * constructor and sent with the MessageOut this job builds.
     */
    public final List<String> senderNames = new ArrayList<>();
    public final EventBus eventBus;

    /**
     * Every collaborator is resolved through Koin here, so the Koin container must be started
     * before a job is created. The crypto core is read once and reused by execute.
     */
    public SendMessageJob(SendRequest request, JobCompletionListener listener) {
        this.request = request;
        this.listener = listener;
        this.cryptoCore = KoinJavaComponent.get(CryptoService.class).getCore();
        this.apiUrl = KoinJavaComponent.get(UrlProvider.class).messagingUrls.messagingBaseUrl;
        this.gson = new Gson();
        this.itemRepository = KoinJavaComponent.get(StorageAgent.class).getConversationItemRepository();
        this.senderNames.add(cryptoCore.getName());
        this.senderNames.add(cryptoCore.getVersion());
        this.eventBus = EventBus.getDefault();
    }

    @Override
    public void execute() {

        HttpClientHolder httpClientHolder = KoinJavaComponent.get(HttpClientHolder.class);
        RequestQueue httpQueue = httpClientHolder.getApiQueue();

        // By default the MessageOut carries the plain contact GUID; only the archiver branch below
        // replaces it with a JSON document.
        String archiverEntity = request.contactGuid;
        if (ArchiverUtils.isArchiverEnabled()) {

            //is contact archiver?
            boolean messageIsForArchiver = request.body != null
                && ArchiverUtils.getArchiverId() != null
                && request.body.trim().toLowerCase().equals(ArchiverUtils.getArchiverId().trim().toLowerCase());

            // A message whose body matches the archiver id (trimmed, case-insensitive) but whose
            // messageType is NONE still sends the plain contact GUID.
            if (messageIsForArchiver && request.messageType != ArchiverMessageType.NONE) {

                ArchiverMessageType messageType = request.messageType;
                String archiverMessageText = request.fileName;
                String archiverSender = request.sender;
                String archiverSubject = request.subject;
                double archiverSortKey = request.sortKey;
                String archiverRecipient = null;

                // The user's key material is parsed by the crypto core, and the first 16 bytes of
                // its data are decoded as UTF-8 into the archiver recipient; the data must hold at
                // least 16 bytes or the String constructor throws. A CryptoCoreException aborts
                // execute with an unchecked exception carrying only the message, so nothing is
                // queued.
                byte[] keyMaterial = KoinJavaComponent.get(UserCryptoDetails.class).keyMaterial;
                try {
                    CryptoStruct cryptoStruct = this.cryptoCore.parseMessage(keyMaterial);
                    byte[] data = cryptoStruct.data;
                    Charset charset = Charset.forName("UTF8");
                    archiverRecipient = new String(data, 0, 16, charset);
                }
                catch (CryptoCoreException e) {
                    throw new RuntimeException(e.getMessage());
                }

                // The body combines the SendRequest fields with the recipient derived above. It is
                // serialized to JSON below, and the server receives that JSON in the field that
                // otherwise holds the contact GUID.
                ArchiverMessageBody archiverMessageBody = new ArchiverMessageBody(
                    archiverEntity
                    , archiverMessageText
                    , archiverSender
                    , archiverSubject
                    , archiverSortKey
                    , messageType
                    , archiverRecipient
                );

                //passing this object using errorMessage property of outgoing message
                String behalfOf = request.errorMessage;

                archiverMessageBody.setBehalfOf(behalfOf);

                archiverEntity = NetworkFunctions.gson.toJson(archiverMessageBody);
            }
        }

        PrivateStorage privateStorage = KoinJavaComponent.get(PrivateStorage.class);

        // The 7-day value is passed in seconds: TimeUnit.DAYS.toSeconds(7) = 604800. The request
        // timestamp is sent as a string because onResponse looks up this message's result by that
        // same string.
        MessageOut msg = new MessageOut(
            privateStorage.getString(PrivateKey.USER_OUTGOING_ID),
            this.request.body,
            this.request.mimeType,
            archiverEntity,
            TimeUnit.DAYS.toSeconds(7),
            String.valueOf(this.request.timestamp),
            this.senderNames,
            this.request.guid,
            0
        );
        String userUid = privateStorage.getString(PrivateKey.USER_UID);
        String userDid = privateStorage.getString(PrivateKey.USER_DID);
        // Whole seconds, truncated: 1700000000999 ms becomes 1700000000, which is then widened to
        // double for MessageOutArray.
        double sendRequestTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        MessageOutArray array = new MessageOutArray(
            userUid,
            userDid,
            sendRequestTimestamp,
            new MessageOut[]{
                msg,
            }
        );

        // Serialized with the static NetworkFunctions Gson; this job's own gson field is used only
        // to parse the response.
        String jsonBody = NetworkFunctions.gson.toJson(array);

        HashMap<String, String> headers = new HashMap<>();
        // Build the URL
        URL url = ApiRequest.buildUrl(this.apiUrl, headers);
        // The ApiRequest declared next shadows the request field. From there to the end of
        // execute, the SendRequest is reachable only as this.request.
        URL modUrl = ApiRequest.stripQuery(url);

        // Create a new request object
        ApiRequest request = new ApiRequest(
            Request.Method.POST,
            modUrl,
            url,
            jsonBody,
            this,
            this,
            ApiRequest.APIType.MESSAGING,
            new CsgRetryPolicy()
        );

        // Tell the request we are interested in its completion (errors + success)
        request.responseListener = this;
        // With the job as both listeners, the outcome reaches onResponse or onErrorResponse of
        // this same job after execute has returned.
        request.errorListener = this;

        // Ask the http queue to execute the request
        httpQueue.add(request);
    }

    @Override
    public boolean canRetry() {
        // Always false: a failed send is reported once through onFailure, and the job does not ask
        // to be run again.
        return false;
    }

    @Override
    public SendRequest buildRequest() {
        // Returns the SendRequest given to the constructor, not the ApiRequest built in execute.
        return this.request;
    }

    /**
     * Does nothing, so a request already added to the queue still runs and still reaches the
     * callbacks.
     */
    @Override
    public void cancel() {
    }

    /**
     * Network-level failures leave the stored item's status untouched, unlike a failure result
     * that the server reports in onResponse. The listener always receives GENERIC.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        if (error.networkResponse != null && error.networkResponse.data != null) {
            String data = new String(error.networkResponse.data);
        }

        String mimeType = Objects.toString(request.mimeType);
        String uid = request.guid;

        Throwable cause = error.getCause();
        // Only a TLS handshake failure whose own cause is a CertificateException posts
        // OnSslErrorReceived; any other error goes straight to the failure report.
        if (cause instanceof SSLHandshakeException && cause.getCause() instanceof CertificateException) {
            this.eventBus.post(new OnSslErrorReceived(error.getMessage()));
        }

        this.listener.onFailure(this, CsgJobFailureReason.GENERIC);
    }

    /**
     * The queue delivers the raw body, which must be a String or the cast throws. It is parsed
     * into a MessageResponseList, and this message's entry is picked out by its timestamp string.
     */
    @Override
    public void onResponse(Object response_) {
        String response = (String) response_;

        String mimeType = Objects.toString(request.mimeType);
        String uid = request.guid;

        // Convert the String response into a MessageResponseList
        MessageResponseList l = this.gson.fromJson(response, MessageResponseList.class);
        MessageResponse r = l.getResponse(String.valueOf(request.timestamp));

        // A result of 1 counts as success. Every other value is a failure, described by the error
        // code from getCode.
        if (r.getResult() == 1) {
            DbConversationItemType dbConversationItemType = DbConversationItemType.getFromMimeType(request.mimeType);
            if (dbConversationItemType != null) {
                // On success the stored item is looked up by the message id the server echoes
                // back, whereas the failure branch below uses request.guid.
                DbMessageApiItem item = this.itemRepository.findItemByGuidAndType(r.getMessageId(), dbConversationItemType);
                if (item != null) {
                    item.setStatus(DbMessageStatus.SENT);
                    item.setTimestampSent(new Date());
                    // The item's guid is replaced by the one the server returned, and the status
                    // event below is keyed by that new guid, so later lookups must use it.
                    item.setGuid(r.getGuid());
                    this.itemRepository.updateItem(item);
                    Logger.log(this.getClass()
                        , "[Messaging"
                            + "][SentMessageRecord"
                            + "][receiverId=" + request.body
                            + ", itemUid=" + r.getGuid()
                            + "]"
                    );
                    this.eventBus.post(new MessageStatusReceivedEvent(r.getGuid(), MessagingAPI.Status.ON_SERVER));
                }
            }
            // onSuccess is reported even when the mime type maps to no item type or no stored item
            // is found, because the server accepted the message.
            this.listener.onSuccess(this);
            return;
        }
        // Any other result means the operation has failed
        else {
            // The response carries an error code
            MessagingApiErrors errorId = r.getCode();
            // Check if the sender has no permissions to send messages to groups with the state restricted
            if (errorId == MessagingApiErrors.ERROR_SENDER_NO_PERMISSION_TO_SEND_MESSAGES_TO_RESTRICTED_CONTACT_GROUP) {

                // The restricted case only notifies subscribers with the request body and leaves
                // the stored item's status unchanged.
                this.eventBus.post(new OnContactRestrictedResponseEvent(request.body));
                this.listener.onFailure(this, CsgJobFailureReason.GENERIC);
            }
            else {
                // If failed to send the message, retrieve message from DB and set failed status
                DbConversationItemType dbConversationItemType = DbConversationItemType.getFromMimeType(request.mimeType);
                if (dbConversationItemType != null) {
                    DbMessageApiItem item = this.itemRepository.findItemByGuidAndType(request.guid, dbConversationItemType);
                    // If item is found in database update item to failed and pass data to repository for storage
                    if (item != null) {
                        // The status is persisted before the event is posted, so a subscriber that
                        // reloads the item from the repository sees SENDFAILED.
                        item.setStatus(DbMessageStatus.SENDFAILED);
                        this.itemRepository.updateItem(item);
                        this.eventBus.post(new OnOutgoingItemStatusUpdatedEvent(DbMessageStatus.SENDFAILED, item));
                    }
                }
                this.listener.onFailure(this, CsgJobFailureReason.GENERIC);
            }
        }
    }
}
