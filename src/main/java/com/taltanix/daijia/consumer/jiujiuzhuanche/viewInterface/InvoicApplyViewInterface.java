package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

/**
 * 发票申请界面
 */
public interface InvoicApplyViewInterface extends BaseViewInterface {
    //显示可开发票的最大金额
    void showMaxApplyMoney(String money);

    //打开开票记录
    void intentToRecordHistory();
}
