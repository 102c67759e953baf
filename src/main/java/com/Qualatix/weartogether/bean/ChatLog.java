/*
 * Holds a chat-log response as a list of message entries. Each entry carries room, sender,
 * receiver, content, time and several integer status fields. The fields are public, so callers may
 * read them directly or through the getters.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

public class ChatLog extends BaseEntity {
    /**
     * Inherits code and res from BaseEntity; the message entries are held in data.
     */
    public List<Data> data;

    /**
     * Data declares no serialVersionUID, so Java serialization derives one from the class shape,
     * and adding or removing fields changes it.
     */
    public static class Data implements Serializable {
        public String room_id;
        public String from_client_name;
        public String content;
        /**
         * mt, type and messageType are three separate fields; nothing in this class links their
         * values.
         */
        public int mt;
        public String time;
        public String from_client_id;
        public String receive_id;
        public int commstatus;
        public int actype;
        public String to_client_id;
        public int sqlcode;
        public String identity;
        public String type;

        /**
         * The messageType accessors sit before the field's declaration, which is legal because
         * member order does not matter in a Java class.
         */
        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public int messageType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The client ids and room id are strings, while commstatus, actype and sqlcode are ints.
         */
        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getFrom_client_name() {
            return from_client_name;
        }

        public void setFrom_client_name(String from_client_name) {
            this.from_client_name = from_client_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMt() {
            return mt;
        }

        public void setMt(int mt) {
            this.mt = mt;
        }

        public String getFrom_client_id() {
            return from_client_id;
        }

        public void setFrom_client_id(String from_client_id) {
            this.from_client_id = from_client_id;
        }

        public String getReceive_id() {
            return receive_id;
        }

        public void setReceive_id(String receive_id) {
            this.receive_id = receive_id;
        }

        public int getCommstatus() {
            return commstatus;
        }

        public void setCommstatus(int commstatus) {
            this.commstatus = commstatus;
        }

        public int getActype() {
            return actype;
        }

        public void setActype(int actype) {
            this.actype = actype;
        }

        public String getTo_client_id() {
            return to_client_id;
        }

        public void setTo_client_id(String to_client_id) {
            this.to_client_id = to_client_id;
        }

        public int getSqlcode() {
            return sqlcode;
        }

        public void setSqlcode(int sqlcode) {
            this.sqlcode = sqlcode;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }
}
