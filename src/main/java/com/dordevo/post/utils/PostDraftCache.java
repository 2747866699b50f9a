/*
 * Keeps post drafts in a single JSON file as a PostDraftBean whose userMap groups drafts by user
 * id and then by a hash key. The constructor loads the file. Each method that changes drafts edits
 * the in-memory bean and then rewrites the whole file through saveToFile. getAllDrafts and
 * countDrafts reload from disk first, but the other readers use the in-memory copy. Keys come from
 * computeContentKey, which hashes the idea type, text, image paths, video JSON, retweeted status
 * and reply comment, or from computeTagKey for long-text drafts; createKey lets callers build the
 * same content key from editor state to look a draft up. Drafts returned in lists carry their key
 * in draftId, so callers can pass it back as oldKey or key.
 */
package com.dordevo.post.utils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.PostDraftBean;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import app.log.Logger;
import app.quotes.PathConstants;
import common.json.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public class PostDraftCache
{
	/**
	 * Holds the fields that findDraftResult copies out of a matching draft.
	 */
	public static class DraftResult
	{
		public String richText;
		public boolean retweetChecked;
		public List<String> imagePaths;
	}


	private Application application;
	/**
	 * Read once in the constructor; when the login number is blank it stays null and null is
	 * passed as the user key.
	 */
	private String     userId;
	private String     draftDir;
	private String draftFileName;
	/**
	 * In-memory copy of the file; readers null-check it, and ensureUserMap creates it on write
	 * paths.
	 */
	private PostDraftBean draftBean;


	public PostDraftCache(Application application){
		this.application = application;

		if(StringUtils2.isNonBlank(HSUserManager.instance.getHsNo())){
			this.userId = HSUserManager.instance.getHsNo();
		}

		// Draft directory under the app files dir, company folder, then cache/postDraft.
		this.draftDir = FileCacheUtils.getFilesAppDir()+File.separator+PathConstants.companyDirName+File.separator+
		                               "cache"+File.separator+"postDraft" + File.separator;
		this.draftFileName = "PostDraftFile.json";
		// Loading here lets lookups succeed before anything has been written in this instance.
		loadDrafts();
	}

	private void saveToFile()
	{
		try
		{
			// Any exception is printed and swallowed, so a failed write leaves memory ahead of the
			// file until the next successful save.
			String json = FastJsonInstrumentation.toJSONString(draftBean);
			FileUtil2.writeFileInternal(application.getApplicationContext(), draftDir, draftFileName, json, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadDrafts()
	{
		String json = FileUtil2.readFileInternal(application, draftDir, draftFileName, true);
		// Replaces the whole in-memory bean with the file contents.
		draftBean = JsonParser.parseObjectWithDefaults(json, PostDraftBean.class);
	}


	/**
	 * Creates the bean and user map lazily in memory only; nothing is saved until a caller calls
	 * saveToFile.
	 */
	private void ensureUserMap(){
		if(draftBean==null){
			draftBean = new PostDraftBean();
		}
		if(draftBean.userMap==null){
			draftBean.userMap = new ArrayMap<>();
		}
	}

	/**
	 * 更新草稿
	 * @param oldKey 旧草稿key
	 */
	public void updateDraft(String oldKey, PostDraftBean.DraftContent newDraft)
	{
		ensureUserMap();
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap==null){
			dataMap = new HashMap<>();
			draftBean.userMap.put(userId,dataMap);
		}

		// The old entry is removed first so that edited content, which hashes to a new key, does
		// not leave a stale copy; if the key is unchanged, the put simply overwrites it.
		if(StringUtils2.isNonBlank(oldKey)){
			dataMap.remove(oldKey);
		}

		// Long-text drafts are keyed by their edit fields and idea type; longTextEdit must be
		// non-null, since the for-each in computeTagKey reads it directly.
		String key = computeTagKey(newDraft.longTextEdit, newDraft.ideaType);
		dataMap.put(key, newDraft);
		saveToFile();
	}


	/**
	 * 移除指定草稿并返回剩余草稿
	 */
	public ArrayList<PostDraftBean.DraftContent> removeAndGetDrafts(String key)
	{
		// An empty key changes nothing and returns null.
		if (TextUtils.isEmpty(key))
		{
			return null;
		}

		if (draftBean == null || draftBean.userMap == null || draftBean.userMap.size() == 0)
		{
			return null;
		}

		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if (dataMap == null || dataMap.size() == 0)
		{
			return null;
		}
		// Saves even when the key was absent.
		dataMap.remove(key);
		saveToFile();
		// Returns null, not an empty list, once the last draft is removed.
		return toDraftList(dataMap);
	}

	/**
	 * @param findId isComposedId 为 true 时与评论id比较，否则与微博id比较
	 */
	public ArrayList<PostDraftBean.DraftContent> removeMatching(String findId, boolean isComposedId)
	{
		if (draftBean == null || draftBean.userMap == null || draftBean.userMap.size() == 0)
		{
			return null;
		}
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if (dataMap == null || dataMap.size() == 0)
		{
			return null;
		}
		// Removing through the iterator is what allows deletion while looping over the values.
		for(Iterator<PostDraftBean.DraftContent> it = dataMap.values().iterator();it.hasNext();)
		{
			PostDraftBean.DraftContent draft = it.next();
			String id = isComposedId ? draft.getCommentID() : draft.getStatusID();
			// The id getter must not return null here, since equals is called on its result; every
			// match is removed, not just the first.
			if (id.equals(findId))
			{
				it.remove();
			}
		}
		saveToFile();
		return toDraftList(dataMap);
	}


	public ArrayList<PostDraftBean.DraftContent> getType7Drafts(String commentID)
	{
		// Deletes the draft keyed by commentID first, then keeps only ideaType 7 from what
		// remains; no drafts left gives an empty list rather than null.
		ArrayList<PostDraftBean.DraftContent> allDrafts = removeAndGetDrafts(commentID);
		ArrayList<PostDraftBean.DraftContent> type7Drafts = new ArrayList<>();
		if (allDrafts == null)
		{
			return type7Drafts;
		}
		for (int i = 0; i < allDrafts.size(); i++)
		{
			PostDraftBean.DraftContent draft = allDrafts.get(i);
			if (draft.ideaType == 7)
			{
				type7Drafts.add(draft);
			}
		}
		return type7Drafts;
	}

	public ArrayList<PostDraftBean.DraftContent> getType10Drafts(String commentID)
	{
		// Same steps as getType7Drafts, filtering on ideaType 10.
		ArrayList<PostDraftBean.DraftContent> allDrafts = removeAndGetDrafts(commentID);
		ArrayList<PostDraftBean.DraftContent> type10Drafts = new ArrayList<>();
		if (allDrafts == null)
		{
			return type10Drafts;
		}
		for (int i = 0; i < allDrafts.size(); i++)
		{
			PostDraftBean.DraftContent draft = allDrafts.get(i);
			if (draft.ideaType == 10)
			{
				type10Drafts.add(draft);
			}
		}
		return type10Drafts;
	}

	public ArrayList<PostDraftBean.DraftContent> getType11Drafts(String commentID)
	{
		// Same steps as getType7Drafts, filtering on ideaType 11.
		ArrayList<PostDraftBean.DraftContent> allDrafts = removeAndGetDrafts(commentID);
		ArrayList<PostDraftBean.DraftContent> type11Drafts = new ArrayList<>();
		if (allDrafts == null)
		{
			return type11Drafts;
		}
		for (int i = 0; i < allDrafts.size(); i++)
		{
			PostDraftBean.DraftContent draft = allDrafts.get(i);
			if (draft.ideaType == 11)
			{
				type11Drafts.add(draft);
			}
		}
		return type11Drafts;
	}




	/**
	 * 删除所有用户中 ideaType 为 3、4、6 的草稿
	 */
	public void removeSpecialDrafts()
	{
		try
		{
			if (draftBean == null || draftBean.userMap == null)
			{
				return;
			}

			// Walks every user's drafts, not only the current user's.
			for (Map.Entry<String,Map<String,PostDraftBean.DraftContent>> entry: draftBean.userMap.entrySet())
			{
				Map<String, PostDraftBean.DraftContent> oldDrafts = entry.getValue();
				if (oldDrafts == null)
				{
					continue;
				}
				Iterator<PostDraftBean.DraftContent> it = oldDrafts.values().iterator();
				while (it.hasNext())
				{
					PostDraftBean.DraftContent draft = it.next();
					if (draft == null)
					{
						continue;
					}
					if (3 == draft.ideaType//
							|| 4 == draft.ideaType//
							|| 6 == draft.ideaType)
					{
						it.remove();
					}
				}
			}
			// Saves once after all users are processed; only a NullPointerException is caught.
			saveToFile();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}




	public ArrayList<PostDraftBean.DraftContent> getAllDrafts()
	{
		// Reloads from disk so drafts written by another instance are seen.
		loadDrafts();
		if(draftBean==null || draftBean.userMap==null || draftBean.userMap.size()==0){
			return null;
		}
		return toDraftList(draftBean.userMap.get(userId));
	}


	private ArrayList<PostDraftBean.DraftContent> toDraftList(Map<String,PostDraftBean.DraftContent> dataMap){
		if(dataMap==null || dataMap.size()==0){
			return null;
		}
		ArrayList<PostDraftBean.DraftContent> list = new ArrayList<>();
		for(String key : dataMap.keySet()){
			PostDraftBean.DraftContent draft = dataMap.get(key);
			// Writes the map key into the stored draft object itself, so the cached instance also
			// gains its draftId; list order follows map iteration order.
			draft.draftId = key;
			list.add(draft);
		}
		return list;
	}


	public boolean containsDraft(String richText, int ideaType, Status retweetedStatus, Comment replyComment, List<ImageInfo> selImgList)
	{
		return containsDraftWithVideo(richText, ideaType, retweetedStatus, replyComment, selImgList, null);
	}

	public boolean containsDraftWithVideo(String richText, int ideaType, Status retweetedStatus, Comment replyComment, List<ImageInfo> selImgList, String videoBeanJS)
	{
		// The key must be built exactly as putDraft builds it, through computeContentKey, or an
		// identical draft would not be found.
		String key = createKeyWithVideo(richText, ideaType, retweetedStatus, replyComment, selImgList, videoBeanJS);
		if (draftBean == null || draftBean.userMap == null || draftBean.userMap.size() == 0)
		{
			return false;
		}
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap==null || dataMap.size()==0){
			return false;
		}
		return dataMap.containsKey(key);
	}


	/**
	 * 保存草稿
	 * @param oldKey 旧草稿键值
	 */
	public void putDraft(String oldKey, PostDraftBean.DraftContent newDraft)
	{
		ensureUserMap();
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap==null){
			dataMap = new HashMap<>();
			draftBean.userMap.put(userId, dataMap);
		}

		if(StringUtils2.isNonBlank(oldKey)){
			dataMap.remove(oldKey);
		}

		// Content drafts are keyed by computeContentKey, so two drafts with the same content and
		// context share one entry.
		String key = computeContentKey(newDraft);
		dataMap.put(key, newDraft);
		saveToFile();
	}


	/**
	 * 更新草稿
	 * @param oldKey 旧草稿key
	 */
	public void replaceDraft(String oldKey, PostDraftBean.DraftContent newDraft)
	{
		// Same steps as putDraft.
		ensureUserMap();
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap==null){
			dataMap = new HashMap<>();
			draftBean.userMap.put(userId,dataMap);
		}

		if(StringUtils2.isNonBlank(oldKey)){
			dataMap.remove(oldKey);
		}

		String key = computeContentKey(newDraft);
		dataMap.put(key, newDraft);
		saveToFile();
	}




	/**
	 *
	 * @return 返回草稿的数目（不含 ideaType 为 3 的草稿）
	 */
	public int countDrafts() {
		// Reloads from disk, then counts the current user's drafts except ideaType 3, e.g. drafts
		// of types 3, 1 and 7 give 2.
		loadDrafts();
		if(draftBean == null || draftBean.userMap == null  || draftBean.userMap.get(userId) == null){
			return 0;
		}

		int mDraftCount = 0;
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap!=null){
		for(PostDraftBean.DraftContent draft: dataMap.values()){
			if (3 != draft.ideaType)
			{
				mDraftCount++;
			}
			}
		}
		return mDraftCount;
	}

	@Nullable
	public PostDraftBean.DraftContent getDraft(String draftKey)
	{
		// Unlike the other readers, this does not null-check draftBean itself.
		if (draftBean.userMap != null)
		{

			Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
			if (dataMap != null)
			{
				return dataMap.get(draftKey);
			}
		}
		return null;
	}


	/**
	 * 获取指定草稿
	 */
	@Nullable
	public PostDraftBean.DraftContent findDraft(String id, boolean isComposedId){
		// May create an empty bean in memory, which is not saved here.
		ensureUserMap();

		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if(dataMap==null){
		 	return null;
		}
		Iterator<PostDraftBean.DraftContent> it = dataMap.values().iterator();
		for(; it.hasNext();)
		{
			PostDraftBean.DraftContent draft = it.next();
			String didStr = isComposedId ? draft.getCommentID() : draft.getStatusID();
			// Returns the first match in map iteration order; the id getter must not return null.
			if (didStr.equals(id))
			{
				return draft;
			}
		}
		return null;
	}


	/*************************************************种种键值对生成方法*****************************************************/

	public String createKey(String richText, int ideaType, Status retweetedStatus, Comment replyComment, @Nullable List<ImageInfo> selImgList)
	{
		return createKeyWithVideo(richText, ideaType, retweetedStatus, replyComment, selImgList, null);
	}

	public String createKeyWithVideo(String richText, int ideaType, Status retweetedStatus, Comment replyComment, @Nullable List<ImageInfo> selImgList, @Nullable String videoBeanJS)
	{
		// A throwaway draft is filled from editor state only so that computeContentKey yields the
		// same key a stored draft with this content would have.
		PostDraftBean.DraftContent draft = new PostDraftBean.DraftContent();
		draft.richText = richText;
		draft.ideaType = ideaType;
		draft.status = retweetedStatus;
		draft.comment = replyComment;
		if (selImgList != null)
		{
			draft.selImgListPath = new ArrayList<>();
			for (ImageInfo info: selImgList)
			{
				// Image paths are absolute file paths, matching what stored drafts keep in
				// selImgListPath.
				draft.selImgListPath.add(info.getFile().getAbsolutePath());
			}
		}
		draft.videoBeanJS = videoBeanJS;
		return computeContentKey(draft);
	}


	public String computeContentKey(PostDraftBean.DraftContent draft){
		StringBuilder sbd = new StringBuilder();
		// Concatenation order is fixed; a null richText appends the text "null". Example: ideaType
		// 1, text "hi" and one image "/a.jpg" give "ideaType=1hi/a.jpg" before the context ids are
		// added and the result is hashed.
		sbd.append("ideaType="+draft.ideaType);
		sbd.append(draft.richText);

		if (draft.selImgListPath != null)
		{
			if (!draft.selImgListPath.isEmpty())
			{
				for (int i = 0; i < draft.selImgListPath.size(); i++)
				{
					sbd.append(draft.selImgListPath.get(i));
				}
			}
		}

		if (draft.videoBeanJS != null)
		{
			// An empty video string adds nothing, so it keys the same as null.
			if (!"".equals(draft.videoBeanJS))
			{
				sbd.append(draft.videoBeanJS);
			}
		}

		return computeHashKey(sbd.toString(), draft.status, draft.comment);
	}


	public String computeTagKey(String[] longTextEdit, int ideaType)
	{
		StringBuilder sbd = new StringBuilder();
		// The prefix keeps the string non-blank, so even when every entry is null the key is a
		// SHA-256 hex digest, or null if SHA-256 is unavailable.
		sbd.append("ideaType="+ideaType);
		for (String s : longTextEdit)
		{
			if (s != null)
			{
				sbd.append(s);
			}
		 }

		return hashOrEmpty(sbd.toString());
	}

	private String hashOrEmpty(String toHashStr)
	{
		if (StringUtils2.isBlank(toHashStr))
		{
			return "";
		}
		return sha256Hex(toHashStr);
	}


	/**
	 * 计算hash键值
	 */
	private String computeHashKey(String preStr, Status retweetedStatus, Comment replyComment)
	{
		String toHashStr;
		// Adds the retweeted post's statisticsId and, for a repost of a repost, the original's
		// statisticsId.
		if(retweetedStatus != null)
		{
			//拼接微博id
			toHashStr = preStr + retweetedStatus.statisticsId;
			if (retweetedStatus.retweetedStatus != null)
			{
				//拼接原发转发微博id
				toHashStr += retweetedStatus.retweetedStatus.statisticsId;
			}
		}
		else
		{
			toHashStr = preStr;
		}

		// The comment id and text are added only when the comment has a status attached.
		if (replyComment != null && replyComment.status != null)
		{
			//拼接评论id
			toHashStr += replyComment.id;
			//拼接评论文本
			toHashStr += replyComment.text;
		}

		if(StringUtils2.isBlank(toHashStr)){
			return "";
		}else{
			return sha256Hex(toHashStr);
		}
	}


	public String sha256Hex(String str)
	{
		try
		{
			// Algorithm names are matched case-insensitively; if SHA-256 is unavailable this
			// returns null, which callers then use as the key.
			MessageDigest digest = MessageDigest.getInstance("sha-256");
			digest.update(str.getBytes(StandardCharsets.UTF_8));
			byte[] bytes = digest.digest();

			return bytesToHex(bytes);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private String bytesToHex(byte[] bytes)
	{
		// 转十六进制
		StringBuffer buffer = new StringBuffer(bytes.length);
		String temp;
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xFF turns the signed byte into 0–255, and single-digit values get a
			// leading zero, e.g. 10 gives "a" then "0a"; a 32-byte digest becomes 64 lowercase hex
			// characters.
			temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length() < 2)
			{
				buffer.append(0);
			}
			buffer.append(temp);
		}
		return buffer.toString();
	}



	public DraftResult findDraftResult(String findId, String editTex, boolean isComposedId, int ideaType)
	{
		// Returns null when the user has no drafts, but an empty result (null text, false flag,
		// null paths) when drafts exist and none match.
		DraftResult result = new DraftResult();
		if (draftBean == null || draftBean.userMap == null || draftBean.userMap.size() == 0)
		{
			return null;
		}
		Map<String,PostDraftBean.DraftContent> dataMap = draftBean.userMap.get(userId);
		if (dataMap == null || dataMap.size() == 0)
		{
			return null;
		}

		Iterator<String> allKeys = dataMap.keySet().iterator();
		while (allKeys.hasNext())
		{
			String key = allKeys.next();
			PostDraftBean.DraftContent draft = dataMap.get(key);
			// Only drafts of the requested idea type are checked.
			if (draft.ideaType != ideaType)
			{
				continue;
			}
			try
			{
				// A NullPointerException from a null id, a null comment or a null editTex is
				// caught below and skips that draft.
				String didStr = isComposedId ? draft.getCommentID() : draft.getStatusID();
				if (didStr.equals(findId))
				{
					Logger.info(getClass().getSimpleName(),"statusId：" + didStr + "  草稿->" + draft.richText);
					if (isComposedId)
					{
						// For comment drafts the stored comment text must also equal editTex.
						if(editTex.equals(draft.comment.text))
						{
							// Later matches overwrite earlier ones, so the last match in iteration
							// order wins.
							result.richText = draft.richText;
							result.retweetChecked = draft.isRetweetMeanwhileChecked;
							result.imagePaths = draft.selImgListPath;
						}
					}
					else
					{
						result.richText = draft.richText;
						result.retweetChecked = draft.isRetweetMeanwhileChecked;
						result.imagePaths = draft.selImgListPath;
					}
				}
			}
			catch (NullPointerException e)
			{
			}
		}

		return result;
	}

}
