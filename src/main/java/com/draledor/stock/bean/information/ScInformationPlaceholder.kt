package com.draledor.stock.bean.information

class ScInformationPlaceholder
