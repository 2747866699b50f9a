package com.draledor.common.domain;

/**
 * 这个接口用于识别实体类
 */
public interface IBean {
}
