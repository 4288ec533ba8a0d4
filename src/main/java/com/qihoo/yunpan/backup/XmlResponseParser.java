/*
 * Turns XML reply strings into response objects, with one public method per reply shape, and each
 * method runs the same pull-parser loop over a new parser built from the string. The loop walks
 * events until END_DOCUMENT, skips events that have no tag name, and acts mainly on start tags. An
 * "i" start tag creates the response object, and any later retcode and desc elements fill its
 * status and message. The three list parsers also build one item per "record" element, fill it
 * from child elements while it is open, and append it to the response's list when its end tag
 * arrives. No state is shared between methods or calls: empty input yields null, and a parse
 * exception is printed and leaves whatever was built so far as the result.
 */
package com.qihoo.yunpan.backup;

import android.text.TextUtils;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.net.response.BackupFilesResponse;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.FileInfo;
import com.qihoo.yunpan.net.response.RecordsResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.net.response.TokenResponse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has no fields, so one instance can serve any number of calls; each method creates its own
 * factory and parser.
 */
public class XmlResponseParser {

    /**
     * Returns null for null or empty input, or when no "i" element appears. Otherwise it returns a
     * TokenResponse whose fields are set only by matching elements that come after "i". For
     * example, <i><retcode>0</retcode><desc>ok</desc><token>abc</token></i> gives status "0",
     * message "ok" and token "abc".
     */
    public TokenResponse parseToken(String xml){
        TokenResponse tokenResponse = null;
        if(!TextUtils.isEmpty(xml)){
            try{
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                // The string is turned into bytes, and the parser is told to decode them with the
                // charset named by FilePaths.charsetName.
                xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),FilePaths.charsetName);
                int event = xmlPullParser.getEventType();
                while(event != XmlPullParser.END_DOCUMENT){
                    String tag = xmlPullParser.getName();
                    // getName is null for events that carry no tag, such as document start and
                    // text between tags, so these are stepped over without entering the switch.
                    if(TextUtils.isEmpty(tag)){
                        event = xmlPullParser.next();
                        continue;
                    }
                    switch(event){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.START_TAG:
                            // Tag names are compared ignoring case. Elements before the first "i"
                            // are dropped by the null checks below, and a second "i" would replace
                            // the object and lose what was read before it.
                            if(tag.equalsIgnoreCase("i")){
                                tokenResponse = new TokenResponse();
                            }
                            else if(tag.equalsIgnoreCase("retcode") && tokenResponse != null){
                                // nextText returns the element's text and leaves the parser on
                                // that element's end tag, so the next() at the bottom of the loop
                                // moves past it. If the element holds child tags, nextText throws,
                                // and the outer catch ends parsing.
                                tokenResponse.status = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("desc") && tokenResponse != null){
                                tokenResponse.message = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("token") && tokenResponse != null){
                                tokenResponse.token = xmlPullParser.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return tokenResponse;
    }

    /**
     * Builds an SmsListResponse whose entries come from "record" elements: device_id goes to an
     * entry's title, device_name to entryKey and device_type to summary. For example, "i" holding
     * rcdnum 2 and two complete records gives total 2 and two entries. total comes straight from
     * rcdnum and is never compared with the number of entries.
     */
    public SmsListResponse parseDeviceList(String xml){
        SmsListResponse smsListResponse = null;
        if(!TextUtils.isEmpty(xml)){
            try{
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),FilePaths.charsetName);

                int event = xmlPullParser.getEventType();
                // Holds the record currently open. It is null between records, so a device_id,
                // device_name or device_type element outside a record is ignored.
                SmsEntry smsEntry = null;
                while(event != XmlPullParser.END_DOCUMENT){
                    String tag = xmlPullParser.getName();
                    if(TextUtils.isEmpty(tag)){
                        event = xmlPullParser.next();
                        continue;
                    }
                    switch(event){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing a record creates the response and its list if they are
                            // absent, so a record that appears without any "i" still yields a
                            // non-null result. The entries list stays null when no record closed.
                            if(tag.equalsIgnoreCase("record")){
                                if(smsListResponse == null){
                                    smsListResponse = new SmsListResponse();
                                }
                                if(smsListResponse.entries == null){
                                    smsListResponse.entries = new ArrayList<SmsEntry>();
                                }
                                if(smsEntry != null){
                                    smsListResponse.entries.add(smsEntry);
                                    // Cleared so that a child tag appearing after this record
                                    // cannot change an entry that is already in the list.
                                    smsEntry = null;
                                }
                            }
                            break;
                        case XmlPullParser.START_TAG:
                            if(tag.equalsIgnoreCase("i")){
                                smsListResponse = new SmsListResponse();
                            }
                            else if(tag.equalsIgnoreCase("retcode") && smsListResponse != null){
                                smsListResponse.status = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("desc") && smsListResponse != null){
                                smsListResponse.message = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("rcdnum") && smsListResponse != null){
                                try{
                                    // A non-numeric rcdnum is caught here so the rest of the
                                    // document is still parsed; total then keeps the value it had
                                    // before.
                                    smsListResponse.total = Integer.valueOf(xmlPullParser.nextText());
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            else if(tag.equalsIgnoreCase("record")){
                                // Created whether or not the response exists yet, because the end
                                // tag creates the response if needed. A new record start discards
                                // an unfinished entry that was never closed.
                                smsEntry = new SmsEntry();
                            }
                            else if(tag.equalsIgnoreCase("device_id") && smsEntry != null){
                                smsEntry.title = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("device_name") && smsEntry != null){
                                smsEntry.entryKey = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("device_type") && smsEntry != null){
                                smsEntry.summary = xmlPullParser.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return smsListResponse;
    }

    /**
     * Uses the same record loop as parseDeviceList but produces FileInfo items: type goes to name,
     * id to url and md5 to hash, while rcdnum goes to the response's count.
     */
    public BackupFilesResponse parseFileList(String xml){
        BackupFilesResponse backupFilesResponse = null;
        if(!TextUtils.isEmpty(xml)){
            try{
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),FilePaths.charsetName);

                int event = xmlPullParser.getEventType();
                // Stays null outside a record, so type, id and md5 elements are taken only between
                // a record's start and end tags.
                FileInfo fileInfo = null;
                while(event != XmlPullParser.END_DOCUMENT){
                    String tag = xmlPullParser.getName();
                    if(TextUtils.isEmpty(tag)){
                        event = xmlPullParser.next();
                        continue;
                    }
                    switch(event){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.END_TAG:
                            // As in the other list parsers, the response and its files list are
                            // created here on demand; each closed record appends at most one
                            // FileInfo.
                            if(tag.equalsIgnoreCase("record")){
                                if(backupFilesResponse == null){
                                    backupFilesResponse = new BackupFilesResponse();
                                }
                                if(backupFilesResponse.files == null){
                                    backupFilesResponse.files = new ArrayList<FileInfo>();
                                }
                                if(fileInfo != null){
                                    backupFilesResponse.files.add(fileInfo);
                                    fileInfo = null;
                                }
                            }
                            break;
                        case XmlPullParser.START_TAG:
                            if(tag.equalsIgnoreCase("i")){
                                backupFilesResponse = new BackupFilesResponse();
                            }
                            else if(tag.equalsIgnoreCase("retcode") && backupFilesResponse != null){
                                backupFilesResponse.status = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("desc") && backupFilesResponse != null){
                                backupFilesResponse.message = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("rcdnum") && backupFilesResponse != null){
                                try{
                                    // A count that fails to parse is reported and skipped, and
                                    // parsing continues with the next event.
                                    backupFilesResponse.count = Integer.valueOf(xmlPullParser.nextText());
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            else if(tag.equalsIgnoreCase("record")){
                                // Each record start begins a fresh FileInfo; its fields stay unset
                                // if the matching children are missing.
                                fileInfo = new FileInfo();
                            }
                            else if(tag.equalsIgnoreCase("type") && fileInfo != null){
                                fileInfo.name = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("id") && fileInfo != null){
                                fileInfo.url = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("md5") && fileInfo != null){
                                fileInfo.hash = xmlPullParser.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return backupFilesResponse;
    }

    /**
     * Collects BackupQuery records and copies several child values into more than one field, so
     * code reading any field of a group sees the same string. It also stamps each record with the
     * response status.
     */
    public RecordsResponse parseFileDetails(String xml){
        RecordsResponse recordsResponse = null;
        if(!TextUtils.isEmpty(xml)){
            try{
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),FilePaths.charsetName);

                int event = xmlPullParser.getEventType();
                // The record being filled; it returns to null when its end tag adds it to the
                // list.
                BackupQuery backupQuery = null;
                while(event != XmlPullParser.END_DOCUMENT){
                    String tag = xmlPullParser.getName();
                    if(TextUtils.isEmpty(tag)){
                        event = xmlPullParser.next();
                        continue;
                    }
                    switch(event){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.END_TAG:
                            // Creates the response and records list on demand, as the other list
                            // parsers do, then adds the finished record.
                            if(tag.equalsIgnoreCase("record")){
                                if(recordsResponse == null){
                                    recordsResponse = new RecordsResponse();
                                }
                                if(recordsResponse.records == null){
                                    recordsResponse.records = new ArrayList<BackupQuery>();
                                }
                                if(backupQuery != null){
                                    recordsResponse.records.add(backupQuery);
                                    backupQuery = null;
                                }
                            }
                            break;
                        case XmlPullParser.START_TAG:
                            if(tag.equalsIgnoreCase("i")){
                                recordsResponse = new RecordsResponse();
                            }
                            else if(tag.equalsIgnoreCase("retcode") && recordsResponse != null){
                                recordsResponse.status = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("desc") && recordsResponse != null){
                                recordsResponse.message = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("rcdnum") && recordsResponse != null){
                                try{
                                    recordsResponse.count = Integer.valueOf(xmlPullParser.nextText());
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            else if(tag.equalsIgnoreCase("record")){
                                // The status copied is whatever retcode was read before this
                                // record opened, so retcode must come before the records. A record
                                // opened before "i" or before retcode gets null, and a later
                                // retcode does not update records already started.
                                backupQuery = new BackupQuery();
                                // a listed record is usable by delete and recover, which need a status
                                backupQuery.status = recordsResponse == null ? null : recordsResponse.status;
                            }
                            else if(tag.equalsIgnoreCase("type") && backupQuery != null){
                                backupQuery.type = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("id") && backupQuery != null){
                                backupQuery.id = xmlPullParser.nextText();
                                // versionId always equals id for records built here.
                                backupQuery.versionId = backupQuery.id;
                            }
                            else if(tag.equalsIgnoreCase("comment") && backupQuery != null){
                                backupQuery.comment = xmlPullParser.nextText();
                                // The same comment text is stored in detail, itemCount and
                                // contactsCount. For example, a comment of "120" sets all four
                                // fields to "120", with no number conversion.
                                backupQuery.detail = backupQuery.itemCount = backupQuery.contactsCount = backupQuery.comment;
                            }
                            else if(tag.equalsIgnoreCase("model") && backupQuery != null){
                                backupQuery.model = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("md5") && backupQuery != null){
                                backupQuery.md5 = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("timestamp") && backupQuery != null){
                                backupQuery.timestamp = xmlPullParser.nextText();
                                // timestamp likewise fills time, backupTime and summary with the
                                // same unconverted string.
                                backupQuery.time = backupQuery.backupTime = backupQuery.summary = backupQuery.timestamp;
                            }
                            else if(tag.equalsIgnoreCase("size") && backupQuery != null){
                                try{
                                    // A size that is not a valid long is caught and printed,
                                    // leaving size unchanged while the rest of the record is still
                                    // read.
                                    backupQuery.size = Long.valueOf(xmlPullParser.nextText());
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return recordsResponse;
    }

    /**
     * Reads only retcode and desc into a BaseResponse and ignores every other element. It returns
     * null for empty input or when no "i" element is found.
     */
    public BaseResponse parseStatus(String xml){
        BaseResponse baseResponse = null;
        if(!TextUtils.isEmpty(xml)){
            try{
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),FilePaths.charsetName);
                int event = xmlPullParser.getEventType();
                while(event != XmlPullParser.END_DOCUMENT){
                    String tag = xmlPullParser.getName();
                    if(TextUtils.isEmpty(tag)){
                        event = xmlPullParser.next();
                        continue;
                    }
                    switch(event){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.START_TAG:
                            // As in parseToken, the object exists only from the "i" start tag
                            // onward, so retcode or desc placed before it is lost.
                            if(tag.equalsIgnoreCase("i")){
                                baseResponse = new BaseResponse();
                            }
                            else if(tag.equalsIgnoreCase("retcode") && baseResponse != null){
                                baseResponse.status = xmlPullParser.nextText();
                            }
                            else if(tag.equalsIgnoreCase("desc") && baseResponse != null){
                                baseResponse.message = xmlPullParser.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return baseResponse;
    }
}
