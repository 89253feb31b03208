/*
 * Carries the reply to a circle-topic list query. The error-status part is handled by
 * RootErrorMsg, and a collection of Topic records sits beside it; each Topic nests its own Like
 * and Comment collections. Every class here follows one pattern: each field has a NAME key, a null
 * VARNAME and a numeric ID. The same fields appear in the same order in the XML encode and decode
 * pair, the JSON encode and decode pair, and dumpOne. The ack handles its superclass part first
 * and then its list, passing Topic.class as the item type, and Topic passes Like.class and
 * Comment.class the same way. Getters and setters hand out and keep the caller's collection
 * references as they are, so a message shares its lists with whoever set or read them.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.RootErrorMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import java.util.Collection;

/**
 * 这是[查询朋友圈列表响应]。
 * 
 */
public class QueryCircleTopicListAck extends RootErrorMsg
{
    /**
     * One topic record in the ack's list. Its root element name, record, is the same string the
     * ack uses as ELEMENTNAME_LIST, so a list item and a standalone Topic carry one element name.
     * Its fifteen fields are numbered 1 to 15 in declaration order, and every codec method below
     * walks them in that order.
     */
    public static class Topic extends BaseObj
    {
        // Root element name of type Topic.
        private static final String ELEMENTNAME_ROOT = "record";

        /**
         * 朋友圈ID
         */
        private String topicId_;

        public String getTopicId()
        {
            return topicId_;
        }

        public void setTopicId(String value)
        {
            topicId_ = value;
        }

        /**
         * Key for this field in the XML, JSON and dump calls. Each field is followed by its NAME,
         * VARNAME and ID constants, and a new field needs all three plus one line in each of the
         * five codec methods.
         */
        private static final String NAME_TOPICID = "topicId";

        /**
         * VARNAME is null for every field in this file, and it is passed only to the XML field
         * calls, never to JSON or the dump.
         */
        private static final String VARNAME_TOPICID = null;

        /**
         * XML field ID. The IDs in Topic run 1 to 15 without gaps and follow declaration order;
         * each one stays distinct within the class.
         */
        private static final int ID_TOPICID = 1;
        /**
         * 朋友圈发布者
         */
        private String topicOwner_;

        public String getTopicOwner()
        {
            return topicOwner_;
        }

        public void setTopicOwner(String value)
        {
            topicOwner_ = value;
        }

        private static final String NAME_TOPICOWNER = "topicOwner";

        private static final String VARNAME_TOPICOWNER = null;

        private static final int ID_TOPICOWNER = 2;
        /**
         * 朋友圈内容
         */
        private String content_;

        public String getContent()
        {
            return content_;
        }

        public void setContent(String value)
        {
            content_ = value;
        }

        private static final String NAME_CONTENT = "content";

        private static final String VARNAME_CONTENT = null;

        private static final int ID_CONTENT = 3;
        /**
         * 朋友圈可以被查看的UM列表
         */
        private Collection<String> umList_;

        /**
         * Returns the stored reference itself, not a copy, so changes made through it show up in
         * the message and in any later encode. On a new Topic it is null.
         */
        public Collection<String> getUmList()
        {
            return umList_;
        }

        /**
         * Keeps the caller's collection as given, so later changes the caller makes to that
         * collection alter what gets encoded or dumped.
         */
        public void setUmList(Collection<String> value)
        {
            umList_ = value;
        }

        private static final String NAME_UMLIST = "umList";

        private static final String VARNAME_UMLIST = null;

        /**
         * Name of each item element inside the umList element. Only the XML calls use it; the JSON
         * writer and reader pass the list under NAME_UMLIST with just the element class.
         */
        private static final String ELEMENTNAME_UMLIST = "um";

        private static final int ID_UMLIST = 4;
        /**
         * 时间
         */
        private int time_;

        public int getTime()
        {
            return time_;
        }

        /**
         * Plain int, so a new Topic holds 0 here until it is set or decoded.
         */
        public void setTime(int value)
        {
            time_ = value;
        }

        private static final String NAME_TIME = "time";

        private static final String VARNAME_TIME = null;

        private static final int ID_TIME = 5;
        /**
         * like列表总记录数
         */
        private int likeListTotalCount_;

        public int getLikeListTotalCount()
        {
            return likeListTotalCount_;
        }

        /**
         * Stored on its own. Nothing in this class derives it from likeList_ or checks it against
         * that collection's size, so the two can differ.
         */
        public void setLikeListTotalCount(int value)
        {
            likeListTotalCount_ = value;
        }

        private static final String NAME_LIKELISTTOTALCOUNT = "likeListTotalCount";

        private static final String VARNAME_LIKELISTTOTALCOUNT = null;

        private static final int ID_LIKELISTTOTALCOUNT = 6;
        /**
         * comment列表总记录数
         */
        private int commentListTotalCount_;

        public int getCommentListTotalCount()
        {
            return commentListTotalCount_;
        }

        /**
         * Like the like count, this is kept apart from commentList_; no code here compares it with
         * the number of Comment items.
         */
        public void setCommentListTotalCount(int value)
        {
            commentListTotalCount_ = value;
        }

        private static final String NAME_COMMENTLISTTOTALCOUNT = "commentListTotalCount";

        private static final String VARNAME_COMMENTLISTTOTALCOUNT = null;

        private static final int ID_COMMENTLISTTOTALCOUNT = 7;
        /**
         * 多个like
         */
        private Collection<Like> likeList_;

        /**
         * Returns the live collection of Like items, which is null on a new Topic.
         */
        public Collection<Like> getLikeList()
        {
            return likeList_;
        }

        public void setLikeList(Collection<Like> value)
        {
            likeList_ = value;
        }

        private static final String NAME_LIKELIST = "likeList";

        private static final String VARNAME_LIKELIST = null;

        /**
         * Item element name for likeList_. It equals Like's own root name, like.
         */
        private static final String ELEMENTNAME_LIKELIST = "like";

        private static final int ID_LIKELIST = 8;
        /**
         * 多个comment
         */
        private Collection<Comment> commentList_;

        public Collection<Comment> getCommentList()
        {
            return commentList_;
        }

        public void setCommentList(Collection<Comment> value)
        {
            commentList_ = value;
        }

        private static final String NAME_COMMENTLIST = "commentList";

        private static final String VARNAME_COMMENTLIST = null;

        /**
         * Item element name for commentList_. It equals Comment's own root name, comment.
         */
        private static final String ELEMENTNAME_COMMENTLIST = "comment";

        private static final int ID_COMMENTLIST = 9;
        /**
         * 更新时间
         */
        private int updateTime_;

        public int getUpdateTime()
        {
            return updateTime_;
        }

        public void setUpdateTime(int value)
        {
            updateTime_ = value;
        }

        private static final String NAME_UPDATETIME = "updateTime";

        private static final String VARNAME_UPDATETIME = null;

        /**
         * Last ID used by the collection and count fields. The three string fields and contentType
         * after it continue the numbering up to 15.
         */
        private static final int ID_UPDATETIME = 10;
        /**
         * 文章标题
         */
        private String sourceTitle_;

        public String getSourceTitle()
        {
            return sourceTitle_;
        }

        public void setSourceTitle(String value)
        {
            sourceTitle_ = value;
        }

        private static final String NAME_SOURCETITLE = "sourceTitle";

        private static final String VARNAME_SOURCETITLE = null;

        private static final int ID_SOURCETITLE = 11;
        /**
         * 图文消息外链
         */
        private String sourceUrl_;

        public String getSourceUrl()
        {
            return sourceUrl_;
        }

        public void setSourceUrl(String value)
        {
            sourceUrl_ = value;
        }

        private static final String NAME_SOURCEURL = "sourceUrl";

        private static final String VARNAME_SOURCEURL = null;

        private static final int ID_SOURCEURL = 12;
        /**
         * content的内容类型
         */
        private int contentType_;

        public int getContentType()
        {
            return contentType_;
        }

        public void setContentType(int value)
        {
            contentType_ = value;
        }

        private static final String NAME_CONTENTTYPE = "contentType";

        private static final String VARNAME_CONTENTTYPE = null;

        private static final int ID_CONTENTTYPE = 13;
        /**
         * 新的朋友圈内容
         */
        private String newcontent_;

        public String getNewcontent()
        {
            return newcontent_;
        }

        public void setNewcontent(String value)
        {
            newcontent_ = value;
        }

        private static final String NAME_NEWCONTENT = "newcontent";

        private static final String VARNAME_NEWCONTENT = null;

        private static final int ID_NEWCONTENT = 14;
        /**
         * 朋友圈Guid
         */
        private String topicGUID_;

        public String getTopicGUID()
        {
            return topicGUID_;
        }

        public void setTopicGUID(String value)
        {
            topicGUID_ = value;
        }

        private static final String NAME_TOPICGUID = "topicGUID";

        private static final String VARNAME_TOPICGUID = null;

        private static final int ID_TOPICGUID = 15;

        /**
         * Writes all fifteen fields in ID order, each with its ID, key, value and VARNAME; the
         * collection fields also pass their item element name and item class. Only content_ and
         * newcontent_ get the extra true argument, here, in the JSON writer and in dumpOne, but
         * neither decoder passes it.
         */
        public void encodeOne(XmlOutputStream _os)
        {
            _os.field(ID_TOPICID, NAME_TOPICID, topicId_, VARNAME_TOPICID);
            _os.field(ID_TOPICOWNER, NAME_TOPICOWNER, topicOwner_,
                    VARNAME_TOPICOWNER);
            _os.field(ID_CONTENT, NAME_CONTENT, content_, VARNAME_CONTENT, true);
            // The umList items are plain strings, so String.class goes with the item element name
            // um.
            _os.field(ID_UMLIST, NAME_UMLIST, umList_, VARNAME_UMLIST,
                    ELEMENTNAME_UMLIST, String.class);
            _os.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
            _os.field(ID_LIKELISTTOTALCOUNT, NAME_LIKELISTTOTALCOUNT,
                    likeListTotalCount_, VARNAME_LIKELISTTOTALCOUNT);
            _os.field(ID_COMMENTLISTTOTALCOUNT, NAME_COMMENTLISTTOTALCOUNT,
                    commentListTotalCount_, VARNAME_COMMENTLISTTOTALCOUNT);
            // likeList_ and commentList_ are handed over with Like.class and Comment.class, the
            // nested types defined further down in Topic.
            _os.field(ID_LIKELIST, NAME_LIKELIST, likeList_, VARNAME_LIKELIST,
                    ELEMENTNAME_LIKELIST, Like.class);
            _os.field(ID_COMMENTLIST, NAME_COMMENTLIST, commentList_,
                    VARNAME_COMMENTLIST, ELEMENTNAME_COMMENTLIST, Comment.class);
            _os.field(ID_UPDATETIME, NAME_UPDATETIME, updateTime_,
                    VARNAME_UPDATETIME);
            _os.field(ID_SOURCETITLE, NAME_SOURCETITLE, sourceTitle_,
                    VARNAME_SOURCETITLE);
            _os.field(ID_SOURCEURL, NAME_SOURCEURL, sourceUrl_,
                    VARNAME_SOURCEURL);
            _os.field(ID_CONTENTTYPE, NAME_CONTENTTYPE, contentType_,
                    VARNAME_CONTENTTYPE);
            _os.field(ID_NEWCONTENT, NAME_NEWCONTENT, newcontent_,
                    VARNAME_NEWCONTENT, true);
            _os.field(ID_TOPICGUID, NAME_TOPICGUID, topicGUID_,
                    VARNAME_TOPICGUID);
        }

        /**
         * Reads the fields back in the same ID order that encodeOne writes them. Each call is
         * given the field's current value, and its result is assigned over the field, so after
         * decoding a field holds whatever the call returned.
         */
        public void decodeOne(XmlInputStream _is) throws XmlCodecException
        {
            topicId_ = _is.field(ID_TOPICID, NAME_TOPICID, topicId_,
                    VARNAME_TOPICID);
            topicOwner_ = _is.field(ID_TOPICOWNER, NAME_TOPICOWNER, topicOwner_,
                    VARNAME_TOPICOWNER);
            content_ = _is.field(ID_CONTENT, NAME_CONTENT, content_,
                    VARNAME_CONTENT);
            umList_ = _is.field(ID_UMLIST, NAME_UMLIST, umList_,
                    VARNAME_UMLIST, ELEMENTNAME_UMLIST, String.class);
            time_ = _is.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
            likeListTotalCount_ = _is.field(ID_LIKELISTTOTALCOUNT,
                    NAME_LIKELISTTOTALCOUNT, likeListTotalCount_,
                    VARNAME_LIKELISTTOTALCOUNT);
            commentListTotalCount_ = _is.field(ID_COMMENTLISTTOTALCOUNT,
                    NAME_COMMENTLISTTOTALCOUNT, commentListTotalCount_,
                    VARNAME_COMMENTLISTTOTALCOUNT);
            // The returned collection replaces likeList_ outright, including any collection set on
            // this Topic before decoding.
            likeList_ = _is.field(ID_LIKELIST, NAME_LIKELIST, likeList_,
                    VARNAME_LIKELIST, ELEMENTNAME_LIKELIST, Like.class);
            commentList_ = _is.field(ID_COMMENTLIST, NAME_COMMENTLIST,
                    commentList_, VARNAME_COMMENTLIST, ELEMENTNAME_COMMENTLIST,
                    Comment.class);
            updateTime_ = _is.field(ID_UPDATETIME, NAME_UPDATETIME,
                    updateTime_, VARNAME_UPDATETIME);
            sourceTitle_ = _is.field(ID_SOURCETITLE, NAME_SOURCETITLE,
                    sourceTitle_, VARNAME_SOURCETITLE);
            sourceUrl_ = _is.field(ID_SOURCEURL, NAME_SOURCEURL, sourceUrl_,
                    VARNAME_SOURCEURL);
            contentType_ = _is.field(ID_CONTENTTYPE, NAME_CONTENTTYPE,
                    contentType_, VARNAME_CONTENTTYPE);
            newcontent_ = _is.field(ID_NEWCONTENT, NAME_NEWCONTENT, newcontent_,
                    VARNAME_NEWCONTENT);
            topicGUID_ = _is.field(ID_TOPICGUID, NAME_TOPICGUID, topicGUID_,
                    VARNAME_TOPICGUID);
        }

        /**
         * Writes the same fifteen fields keyed only by NAME. IDs, VARNAMEs and item element names
         * play no part in JSON, so a NAME constant is the sole link between a field and its JSON
         * key.
         */
        public void encodeOne(JsonOutStream _os)
        {
            _os.write(NAME_TOPICID, topicId_);
            _os.write(NAME_TOPICOWNER, topicOwner_);
            _os.write(NAME_CONTENT, content_, true);
            // Collections pass their element class but no item element name, unlike the XML call
            // for the same field.
            _os.write(NAME_UMLIST, umList_, String.class);
            _os.write(NAME_TIME, time_);
            _os.write(NAME_LIKELISTTOTALCOUNT, likeListTotalCount_);
            _os.write(NAME_COMMENTLISTTOTALCOUNT, commentListTotalCount_);
            _os.write(NAME_LIKELIST, likeList_, Like.class);
            _os.write(NAME_COMMENTLIST, commentList_, Comment.class);
            _os.write(NAME_UPDATETIME, updateTime_);
            _os.write(NAME_SOURCETITLE, sourceTitle_);
            _os.write(NAME_SOURCEURL, sourceUrl_);
            _os.write(NAME_CONTENTTYPE, contentType_);
            _os.write(NAME_NEWCONTENT, newcontent_, true);
            _os.write(NAME_TOPICGUID, topicGUID_);
        }

        /**
         * Mirrors encodeOne(JsonOutStream) key by key. As in the XML decoder, the current value
         * goes in as the second argument and the result is assigned back.
         */
        public void decodeOne(JsonInStream _is) throws JsonCodecException
        {
            topicId_ = _is.read(NAME_TOPICID, topicId_);
            topicOwner_ = _is.read(NAME_TOPICOWNER, topicOwner_);
            content_ = _is.read(NAME_CONTENT, content_);
            umList_ = _is.read(NAME_UMLIST, umList_, String.class);
            time_ = _is.read(NAME_TIME, time_);
            likeListTotalCount_ = _is.read(NAME_LIKELISTTOTALCOUNT,
                    likeListTotalCount_);
            commentListTotalCount_ = _is.read(NAME_COMMENTLISTTOTALCOUNT,
                    commentListTotalCount_);
            likeList_ = _is.read(NAME_LIKELIST, likeList_, Like.class);
            commentList_ = _is.read(NAME_COMMENTLIST, commentList_,
                    Comment.class);
            updateTime_ = _is.read(NAME_UPDATETIME, updateTime_);
            sourceTitle_ = _is.read(NAME_SOURCETITLE, sourceTitle_);
            sourceUrl_ = _is.read(NAME_SOURCEURL, sourceUrl_);
            contentType_ = _is.read(NAME_CONTENTTYPE, contentType_);
            newcontent_ = _is.read(NAME_NEWCONTENT, newcontent_);
            topicGUID_ = _is.read(NAME_TOPICGUID, topicGUID_);
        }

        /**
         * Fixed stream version for Java serialization of Topic. The ack, Topic, Comment and Like
         * each carry their own value.
         */
        private static final long serialVersionUID = 4910080427199075540L;

        /**
         * Writes a readable dump of every field under its NAME key, in the same order as the
         * codecs. Collections are handed to the Dumper with no element class or item element name.
         */
        public void dumpOne(Dumper d)
        {
            d.write(NAME_TOPICID, topicId_);
            d.write(NAME_TOPICOWNER, topicOwner_);
            d.write(NAME_CONTENT, content_, true);
            d.write(NAME_UMLIST, umList_);
            d.write(NAME_TIME, time_);
            d.write(NAME_LIKELISTTOTALCOUNT, likeListTotalCount_);
            d.write(NAME_COMMENTLISTTOTALCOUNT, commentListTotalCount_);
            d.write(NAME_LIKELIST, likeList_);
            d.write(NAME_COMMENTLIST, commentList_);
            d.write(NAME_UPDATETIME, updateTime_);
            d.write(NAME_SOURCETITLE, sourceTitle_);
            d.write(NAME_SOURCEURL, sourceUrl_);
            d.write(NAME_CONTENTTYPE, contentType_);
            d.write(NAME_NEWCONTENT, newcontent_, true);
            d.write(NAME_TOPICGUID, topicGUID_);
        }

        /**
         * Returns record, the same string the ack passes as the item element name for its list.
         */
        public String getRootName()
        {
            return ELEMENTNAME_ROOT;
        }

        /**
         * 这是[朋友圈评论]。
         */
        public static class Comment extends BaseObj
        {
            // Root element name of type Comment.
            private static final String ELEMENTNAME_ROOT = "comment";

            /**
             * 评论ID
             */
            private String commentId_;

            public String getCommentId()
            {
                return commentId_;
            }

            public void setCommentId(String value)
            {
                commentId_ = value;
            }

            /**
             * Comment has six fields numbered 1 to 6. Numbering is kept per class, so these IDs
             * overlap Topic's and Like's without conflict inside their own class.
             */
            private static final String NAME_COMMENTID = "commentId";

            private static final String VARNAME_COMMENTID = null;

            private static final int ID_COMMENTID = 1;
            /**
             * 评论人
             */
            private String from_;

            public String getFrom()
            {
                return from_;
            }

            public void setFrom(String value)
            {
                from_ = value;
            }

            private static final String NAME_FROM = "from";

            private static final String VARNAME_FROM = null;

            private static final int ID_FROM = 2;
            /**
             * 被评人
             */
            private String to_;

            public String getTo()
            {
                return to_;
            }

            public void setTo(String value)
            {
                to_ = value;
            }

            private static final String NAME_TO = "to";

            private static final String VARNAME_TO = null;

            private static final int ID_TO = 3;
            /**
             * 评论内容
             */
            private String content_;

            public String getContent()
            {
                return content_;
            }

            public void setContent(String value)
            {
                content_ = value;
            }

            private static final String NAME_CONTENT = "content";

            private static final String VARNAME_CONTENT = null;

            private static final int ID_CONTENT = 4;
            /**
             * 评论时间
             */
            private int time_;

            public int getTime()
            {
                return time_;
            }

            public void setTime(int value)
            {
                time_ = value;
            }

            private static final String NAME_TIME = "time";

            private static final String VARNAME_TIME = null;

            private static final int ID_TIME = 5;
            /**
             * 评论唯一id
             */
            private String commentGUID_;

            public String getCommentGUID()
            {
                return commentGUID_;
            }

            public void setCommentGUID(String value)
            {
                commentGUID_ = value;
            }

            private static final String NAME_COMMENTGUID = "commentGUID";

            private static final String VARNAME_COMMENTGUID = null;

            private static final int ID_COMMENTGUID = 6;

            /**
             * Writes the six comment fields in ID order. As in Topic, only content_ carries the
             * extra true argument, and decodeOne does not pass it.
             */
            public void encodeOne(XmlOutputStream _os)
            {
                _os.field(ID_COMMENTID, NAME_COMMENTID, commentId_,
                        VARNAME_COMMENTID);
                _os.field(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
                _os.field(ID_TO, NAME_TO, to_, VARNAME_TO);
                _os.field(ID_CONTENT, NAME_CONTENT, content_, VARNAME_CONTENT,
                        true);
                _os.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
                _os.field(ID_COMMENTGUID, NAME_COMMENTGUID, commentGUID_,
                        VARNAME_COMMENTGUID);
            }

            /**
             * Reads the six fields in the order encodeOne wrote them, assigning each result over
             * the field's current value.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
                commentId_ = _is.field(ID_COMMENTID, NAME_COMMENTID,
                        commentId_, VARNAME_COMMENTID);
                from_ = _is.field(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
                to_ = _is.field(ID_TO, NAME_TO, to_, VARNAME_TO);
                content_ = _is.field(ID_CONTENT, NAME_CONTENT, content_,
                        VARNAME_CONTENT);
                time_ = _is.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
                commentGUID_ = _is.field(ID_COMMENTGUID, NAME_COMMENTGUID,
                        commentGUID_, VARNAME_COMMENTGUID);
            }

            /**
             * Writes the same six fields under their NAME keys, with no IDs or VARNAMEs.
             */
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_COMMENTID, commentId_);
                _os.write(NAME_FROM, from_);
                _os.write(NAME_TO, to_);
                _os.write(NAME_CONTENT, content_, true);
                _os.write(NAME_TIME, time_);
                _os.write(NAME_COMMENTGUID, commentGUID_);
            }

            /**
             * Mirrors the JSON writer key by key, passing each current value in and storing the
             * result.
             */
            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
                commentId_ = _is.read(NAME_COMMENTID, commentId_);
                from_ = _is.read(NAME_FROM, from_);
                to_ = _is.read(NAME_TO, to_);
                content_ = _is.read(NAME_CONTENT, content_);
                time_ = _is.read(NAME_TIME, time_);
                commentGUID_ = _is.read(NAME_COMMENTGUID, commentGUID_);
            }

            /**
             * Serialization version for Comment alone, separate from the outer classes' values.
             */
            private static final long serialVersionUID = 525638366249802478L;

            /**
             * Dumps the six fields under their keys in codec order, with content_ passed the extra
             * true argument as in the encoders.
             */
            public void dumpOne(Dumper d)
            {
                d.write(NAME_COMMENTID, commentId_);
                d.write(NAME_FROM, from_);
                d.write(NAME_TO, to_);
                d.write(NAME_CONTENT, content_, true);
                d.write(NAME_TIME, time_);
                d.write(NAME_COMMENTGUID, commentGUID_);
            }

            /**
             * Returns comment, the same string Topic uses as ELEMENTNAME_COMMENTLIST for its
             * comment items.
             */
            public String getRootName()
            {
                return ELEMENTNAME_ROOT;
            }
        }

        /**
         * 这是[朋友圈赞]。
         */
        public static class Like extends BaseObj
        {
            // Root element name of type Like.
            private static final String ELEMENTNAME_ROOT = "like";

            /**
             * 赞ID
             */
            private String commentId_;

            /**
             * A Like keeps its identifier in a field named commentId_, exchanged under the key
             * commentId. Changing NAME_COMMENTID would change that key in XML, JSON and the dump
             * alike.
             */
            public String getCommentId()
            {
                return commentId_;
            }

            public void setCommentId(String value)
            {
                commentId_ = value;
            }

            private static final String NAME_COMMENTID = "commentId";

            private static final String VARNAME_COMMENTID = null;

            /**
             * Like has four fields, numbered 1 to 4 in declaration order.
             */
            private static final int ID_COMMENTID = 1;
            /**
             * 点赞人
             */
            private String from_;

            public String getFrom()
            {
                return from_;
            }

            public void setFrom(String value)
            {
                from_ = value;
            }

            private static final String NAME_FROM = "from";

            private static final String VARNAME_FROM = null;

            private static final int ID_FROM = 2;
            /**
             * 点赞时间
             */
            private int time_;

            public int getTime()
            {
                return time_;
            }

            public void setTime(int value)
            {
                time_ = value;
            }

            private static final String NAME_TIME = "time";

            private static final String VARNAME_TIME = null;

            private static final int ID_TIME = 3;
            /**
             * 点赞唯一id
             */
            private String commentGUID_;

            public String getCommentGUID()
            {
                return commentGUID_;
            }

            public void setCommentGUID(String value)
            {
                commentGUID_ = value;
            }

            private static final String NAME_COMMENTGUID = "commentGUID";

            private static final String VARNAME_COMMENTGUID = null;

            private static final int ID_COMMENTGUID = 4;

            /**
             * Writes the four like fields in ID order. There is no content field here, so no call
             * takes the extra true argument.
             */
            public void encodeOne(XmlOutputStream _os)
            {
                _os.field(ID_COMMENTID, NAME_COMMENTID, commentId_,
                        VARNAME_COMMENTID);
                _os.field(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
                _os.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
                _os.field(ID_COMMENTGUID, NAME_COMMENTGUID, commentGUID_,
                        VARNAME_COMMENTGUID);
            }

            /**
             * Reads the four fields in write order, each result replacing the current value.
             */
            public void decodeOne(XmlInputStream _is) throws XmlCodecException
            {
                commentId_ = _is.field(ID_COMMENTID, NAME_COMMENTID,
                        commentId_, VARNAME_COMMENTID);
                from_ = _is.field(ID_FROM, NAME_FROM, from_, VARNAME_FROM);
                time_ = _is.field(ID_TIME, NAME_TIME, time_, VARNAME_TIME);
                commentGUID_ = _is.field(ID_COMMENTGUID, NAME_COMMENTGUID,
                        commentGUID_, VARNAME_COMMENTGUID);
            }

            /**
             * JSON form of the same four fields, keyed by NAME only.
             */
            public void encodeOne(JsonOutStream _os)
            {
                _os.write(NAME_COMMENTID, commentId_);
                _os.write(NAME_FROM, from_);
                _os.write(NAME_TIME, time_);
                _os.write(NAME_COMMENTGUID, commentGUID_);
            }

            public void decodeOne(JsonInStream _is) throws JsonCodecException
            {
                commentId_ = _is.read(NAME_COMMENTID, commentId_);
                from_ = _is.read(NAME_FROM, from_);
                time_ = _is.read(NAME_TIME, time_);
                commentGUID_ = _is.read(NAME_COMMENTGUID, commentGUID_);
            }

            /**
             * Serialization version for Like, kept separate from Comment's even though the two
             * share most fields.
             */
            private static final long serialVersionUID = 598265473440460526L;

            /**
             * Dumps the four fields under their keys in codec order.
             */
            public void dumpOne(Dumper d)
            {
                d.write(NAME_COMMENTID, commentId_);
                d.write(NAME_FROM, from_);
                d.write(NAME_TIME, time_);
                d.write(NAME_COMMENTGUID, commentGUID_);
            }

            /**
             * Returns like, matching Topic's ELEMENTNAME_LIKELIST.
             */
            public String getRootName()
            {
                return ELEMENTNAME_ROOT;
            }
        }
    }

    // Root element name of type QueryCircleTopicListAck.
    private static final String ELEMENTNAME_ROOT = "root";

    /**
     * Returns the live topic collection. It is null on a new ack until setList is called or a
     * decode assigns it.
     */
    public Collection<Topic> getList()
    {
        return list_;
    }

    /**
     * Stores the caller's collection without copying, so edits to it after this call change the
     * encoded list.
     */
    public void setList(Collection<Topic> value)
    {
        list_ = value;
    }

    private static final String NAME_LIST = "list";

    private static final String VARNAME_LIST = null;

    /**
     * Each Topic in list_ is written as a record element, the same name Topic.getRootName returns.
     */
    private static final String ELEMENTNAME_LIST = "record";

    /**
     * ID of the list field within this ack. The fields written by RootErrorMsg come before it in
     * every codec method here.
     */
    private static final int ID_LIST = 3;

    /**
     * Command code that ties this ack to CC_QueryCircleTopicList; getCmdCode returns it for every
     * instance.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_QueryCircleTopicList;

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ecs.mip.common.RootErrorMsg#encodeOne(com.huawei.ecs.mtk .xml.XmlOutputStream)
     */
    public void encodeOne(XmlOutputStream _os)
    {
        // The superclass fields are encoded before the list, and decodeOne reads them in that same
        // order before reading list_.
        super.encodeOne(_os);
        _os.field(ID_LIST, NAME_LIST, list_, VARNAME_LIST, ELEMENTNAME_LIST,
                Topic.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ecs.mip.common.RootErrorMsg#decodeOne(com.huawei.ecs.mtk .xml.XmlInputStream)
     */
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
        super.decodeOne(_is);
        // Replaces list_ with whatever the stream returns for the list field, passing record as
        // item element name and Topic.class as item type.
        list_ = _is.field(ID_LIST, NAME_LIST, list_, VARNAME_LIST,
                ELEMENTNAME_LIST, Topic.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ecs.mip.common.RootErrorMsg#encodeOne(com.huawei.ecs.mtk .json.JsonOutStream)
     */
    public void encodeOne(JsonOutStream _os)
    {
        // Superclass JSON fields go first, then the topic array under the key list.
        super.encodeOne(_os);
        _os.write(NAME_LIST, list_, Topic.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ecs.mip.common.RootErrorMsg#decodeOne(com.huawei.ecs.mtk .json.JsonInStream)
     */
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
        super.decodeOne(_is);
        // Assigns the decoded topic collection over list_, passing the current value in as the XML
        // decoder does.
        list_ = _is.read(NAME_LIST, list_, Topic.class);
    }

    /**
     * Serialization version for the ack itself, distinct from those of its nested classes.
     */
    private static final long serialVersionUID = 9110908842877621486L;

    /**
     * 获取消息的根元素名。
     * 
     * @return String
     */
    public String getRootName()
    {
        // Returns root as this message's element name. The nested Topic, Comment and Like classes
        // each return their own name from the same method.
        return ELEMENTNAME_ROOT;
    }

    public void dumpOne(Dumper d)
    {
        // Dumps the superclass part before the list, matching the order the codec methods use.
        super.dumpOne(d);
        d.write(NAME_LIST, list_);
    }

    public CmdCode getCmdCode()
    {
        // Returns the shared CMD_CODE constant rather than a per-instance value.
        return CMD_CODE;
    }

    /**
     * 朋友圈列表
     */
    private Collection<Topic> list_;
}
