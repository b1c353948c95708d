/*
 * Plain holder for a message's id, conversation id and text. The constructor fills all three
 * fields.
 */
package com.prireto.sc3.webservices.messaging;

public class Message{

// ------------------------------------------ Attributes ------------------------------------------
    /**
     * Message ID
     */
    public String id;
    /**
     * The local sequence number
     */
    public String conversationId;

    /**
     * Message text
     */
    public String body;


// ----------------------------------------- Public Methods ---------------------------------------

    public Message(String messageId, String sequenceNumber , String messageText, String type){

        this.id = messageId;
        // The argument named sequenceNumber is stored in conversationId.
        this.conversationId = sequenceNumber;
        this.body = messageText;
    }
}
