/*
 * Detailed book record made mostly of plain fields with getters and setters, plus a few derived
 * flags. It meets BookBase by returning status, charge type, total price and cbid from fields. It
 * computes the shelf flag from isBookcase and the free-discount flag from discountInfo. Integer
 * flags such as isBookcase and isUserZan have both a raw int accessor and a boolean view, and only
 * the value 1 counts as true.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class BookDetails extends BookBase implements Serializable {

    /**
     * This is the id that BookBase callers get from getCbid. ncbid is a separate field and is
     * never derived from it.
     */
    private String cbid;
    private int vipStatus;

    /**
     * Returned through the BookBase getTotalPrice override. unitPrice is kept separately, and
     * nothing here ties the two together.
     */
    private int totalPrice;
    private int unitPrice;
    private String title;

    private String categoryName;
    private String authorName;
    private String authorId;

    private String coverUrl;
    private String intro;
    private String utime;
    private String newChapterName;
    private String newChapterId;
    /**
     * Stored as an integer, while utime, ctime, createTime and vipTime are strings; this class
     * does no conversion between them.
     */
    private int updateTime;
    private int id;
    private String creator;
    private String createTime;
    private String keyword;
    private String tags;
    private String ctime;//作品创建时间
    private int form;
    /**
     * Raw flag behind isAddBookRack. Only 1 counts as on the shelf, so 0, 2 or -1 all read as not
     * added.
     */
    private int isBookcase;

    private int status;

    /**
     * May be null; isDiscountFreeBook checks for that before reading its price or type.
     */
    private DiscountInfo discountInfo;
    private int index;

    private int site;

    private String updater;
    private String vipTime;

    private String freeName;
    private int chargeType;
    private int freeType;
    private int subCategoryId;
    private int checkLevel;
    private String nauthorId;
    private int totalRead_num;//作品阅读数
    private int auditStatus;
    private String secCategoryName; //子分类名称
    /**
     * Distinct from form despite the near-identical name; each field has its own accessors.
     */
    private int from;
    private String ncbid;

    private int allWords;
    private int totalZan_num;//点赞数

    private int isUserZan;//是否点赞（０－否；１－是）


    @Override
    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Example: isBookcase 1 gives true, while the default 0 of an unset field gives false.
     */
    @Override
    public boolean isAddBookRack() {
        return isBookcase == 1;
    }

    /**
     * True only when a discount is present, its price is exactly 0 and its dist type is non-zero.
     * Example: price 0 with dist type 0 gives false, and so does any non-zero price. A null
     * discountInfo short-circuits to false without calling its getters.
     */
    @Override
    public boolean isDiscountFreeBook() {
        return discountInfo != null && discountInfo.getPrice() == 0 && discountInfo.getDist_type() != 0;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getCheckLevel() {
        return checkLevel;
    }

    public void setCheckLevel(int checkLevel) {
        this.checkLevel = checkLevel;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getAllWords() {
        return allWords;
    }

    public void setAllWords(int allWords) {
        this.allWords = allWords;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    /**
     * Returns the field unchanged; freeType is a different field and does not affect the result.
     */
    @Override
    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }


    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Backed by categoryId, which is declared further down; the position of the field has no
     * effect on these accessors.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId;

    /**
     * Satisfies BookBase by returning the stored status as is. auditStatus and vipStatus are
     * separate fields and are not consulted here.
     */
    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNewChapterId() {
        return newChapterId;
    }

    public void setNewChapterId(String newChapterId) {
        this.newChapterId = newChapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFreeName() {
        return freeName;
    }

    public void setFreeName(String freeName) {
        this.freeName = freeName;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getNewChapterName() {
        return newChapterName;
    }

    public void setNewChapterName(String newChapterName) {
        this.newChapterName = newChapterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getSecCategoryName() {
        return secCategoryName;
    }

    public void setSecCategoryName(String secCategoryName) {
        this.secCategoryName = secCategoryName;
    }

    /**
     * Plain stored index with no bounds check; nothing in this class ties it to a chapter or a
     * list.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsBookcase() {
        return isBookcase;
    }

    public void setIsBookcase(int isBookcase) {
        this.isBookcase = isBookcase;
    }

    /**
     * Returns the stored object itself, so changing it changes what isDiscountFreeBook reports.
     */
    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public int getTotalRead_num() {
        return totalRead_num;
    }

    public void setTotalRead_num(int totalRead_num) {
        this.totalRead_num = totalRead_num;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getNcbid() {
        return ncbid;
    }

    public void setNcbid(String ncbid) {
        this.ncbid = ncbid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getNauthorId() {
        return nauthorId;
    }

    public void setNauthorId(String nauthorId) {
        this.nauthorId = nauthorId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getTotalZan_num() {
        return totalZan_num;
    }

    public void setTotalZan_num(int totalZan_num) {
        this.totalZan_num = totalZan_num;
    }

    /**
     * Raw int form of the like flag; isUserZan below gives the boolean view of the same field.
     */
    public int getIsUserZan() {
        return isUserZan;
    }

    public void setIsUserZan(int isUserZan) {
        this.isUserZan = isUserZan;
    }

    /**
     * True only for exactly 1; 0 and any other value, such as 2, give false.
     */
    public boolean isUserZan() {
        return isUserZan == 1;
    }

}
